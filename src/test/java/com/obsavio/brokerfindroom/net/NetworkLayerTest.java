package com.obsavio.brokerfindroom.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.obsavio.brokerfindroom.AppTestCase;
import com.obsavio.brokerfindroom.model.AreaInfo;
import com.obsavio.brokerfindroom.model.BrokerVoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the network layer sets for every job, through AppService against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest extends AppTestCase {
    private AppService service() {
        return HttpClientManager.getInstance(RuntimeEnvironment.getApplication()).getClient().createService(AppService.class);
    }

    @Test
    public void acceptedAndRefusedCallsArriveAsResult() {
        Result<List<AreaInfo>> areas = await(service().getAreaByCityCode("410100")).body();
        assertTrue(areas.isSuccess());
        assertTrue(areas.data.stream().anyMatch(area -> "金水区".equals(area.getAreaName()) && "410105".equals(area.getAreaCode())));

        Result<String> refused = await(service().verifyCode("13800000003", "wrong")).body();
        assertFalse(refused.isSuccess());
        assertFalse(refused.getMsg().isEmpty());
    }

    @Test
    public void nullArgumentIsLeftOutOfTheQuery() {
        // Only serviceManifesto is given: the absent area must stay as it was.
        assertTrue(await(service().updateBroker(3, null, null, "诚信服务", null)).body().isSuccess());
        BrokerVoBean broker = await(service().getInfoById(3)).body().data;
        assertEquals("诚信服务", broker.getServiceManifesto());
        assertEquals("二七区", broker.getAreaName());
    }
}
