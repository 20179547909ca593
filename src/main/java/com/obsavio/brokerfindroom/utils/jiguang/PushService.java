package com.obsavio.brokerfindroom.utils.jiguang;

import cn.jpush.android.service.JCommonService;

/**
 * 服务用于后台保持服务
 *
 */

public class PushService extends JCommonService {

}
