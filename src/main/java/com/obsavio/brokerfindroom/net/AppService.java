/*
 * Declares the Retrofit contract the app uses to reach its backend: each method maps one HTTP path
 * to a typed Call whose response body is converted into a Result wrapping the payload. Calling a
 * method only builds a request; nothing is sent until execute or enqueue runs on the returned
 * Call. Nearly all arguments travel as URL query parameters, while loginByPassword and setPassword
 * send form fields and putFiles and putFile send request bodies. Several paths are shared by more
 * than one method, such as the add and update pairs and updatePersonalInformation, which send
 * different parameter sets to the same endpoint. Paths beginning with a slash resolve against the
 * host root of the base URL, while the two unslashed myHouse paths resolve against the base URL's
 * own path.
 */
package com.obsavio.brokerfindroom.net;

import com.obsavio.brokerfindroom.bean.CommentBean;
import com.obsavio.brokerfindroom.bean.HomeMyRentHouseListBean;
import com.obsavio.brokerfindroom.bean.HomeMySecondHouseListBean;
import com.obsavio.brokerfindroom.bean.RentingDetailBean;
import com.obsavio.brokerfindroom.bean.SecondHouseBean;
import com.obsavio.brokerfindroom.model.AreaInfo;
import com.obsavio.brokerfindroom.model.BrokerVoBean;
import com.obsavio.brokerfindroom.model.DiscoveryAnswerDetailInfo;
import com.obsavio.brokerfindroom.model.DiscoveryAnswerListInfo;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionAnswerListInfo;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionDetailsInfo;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionListInfo;
import com.obsavio.brokerfindroom.model.DiscoveryTopicCommentListInfo;
import com.obsavio.brokerfindroom.model.DiscoveryTopicListInfo;
import com.obsavio.brokerfindroom.model.QuestionMessageInfo;
import com.obsavio.brokerfindroom.model.RentHouseRecommendInfo;
import com.obsavio.brokerfindroom.model.RongUserInfo;
import com.obsavio.brokerfindroom.model.SecondHouseCommentInfo;
import com.obsavio.brokerfindroom.model.SecondHouseRecommendInfo;
import com.obsavio.brokerfindroom.model.SystemMessageInfo;
import com.obsavio.brokerfindroom.model.TopicMessageInfo;
import com.obsavio.brokerfindroom.model.TopicStatus;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AppService {

    /***找房――添加评论*/
    @POST("/app/consultantReview/postReview")
    Call<Result<String>> postComment(@Query("brokerId") Integer brokerId, @Query("houseId") Integer houseId, @Query("content") String content);

    //找房――评论列表
    @GET("/app/consultantReview/reviewList")
    Call<Result<CommentBean>> getReviewList(@Query("id") Integer id,
                                            @Query("pageNum") Integer pageNum,
                                            @Query("pageSize") Integer pageSize);

    /*******找房*******/
    //获取二手房点评列表
    @GET("/app/consultantReview/indexList")
    Call<Result<SecondHouseCommentInfo>> searchSecondHouseComment(@Query("brokerId") Integer brokerId,
                                                                  @Query("areaCode")String areaCode,
                                                                  @Query("cityCode") String cityCode,
                                                                  @Query("pageNum") Integer pageNum,
                                                                  @Query("pageSize") Integer pageSize,@Query("room") String room,
                                                                  @Query("minPriceType") String minPriceType,@Query("maxPriceType") String maxPriceType,
                                                                  @Query("brand") String brand,@Query("minAreaType") String minAreaType,
                                                                  @Query("maxAreaType") String maxAreaType,@Query("renovation") String renovation,
                                                                  @Query("communityName") String communityName,@Query("orderType") String orderType);

    /**
     * Paged rent listing that uses the query names current and size. The second-hand listing below
     * uses current and pageSize instead, so paging code shared between the two must map each
     * page-size value to the right key. A null communityName or brokerId is dropped from the URL.
     */
    @GET("/app/rentHouse/selectRentHouse")
    Call<Result<HomeMyRentHouseListBean>> searchRentingHouseRecommend(@Query("current") Integer current,
                                                                                                    @Query("size") Integer size,
                                                                                                    @Query("type") Integer type,
                                                                                                    @Query("communityName") String communityName,
                                                                                                    @Query("brokerId") Integer brokerId
    );
    /**
     * Takes only a city code and returns a bare list instead of a paged bean, so there is no page
     * state to track. For cityCode "X" the request is GET
     * /app/rentHouse/rentHouseRecommend?cityCode=X.
     */
    @GET("/app/rentHouse/rentHouseRecommend")
    Call<Result<List<RentHouseRecommendInfo>>> getRentHouseRecommend(@Query("cityCode") String cityCode);

    /**
     * Paged second-hand listing, with the same five arguments as the rent listing above. Its page
     * size goes out as pageSize, not size, so swapping the two calls without renaming the key
     * would send a parameter the other endpoint does not declare.
     */
    @GET("/app/userSecondHouse/indexList")
    Call<Result<HomeMySecondHouseListBean>> searchSecondHouseRecommend(@Query("current") Integer current,
                                                                       @Query("pageSize") Integer pageSize,
                                                                       @Query("type") Integer type,
                                                                       @Query("communityName") String communityName,
                                                                       @Query("brokerId") Integer brokerId
                                                                      );
    /**
     * Second-hand counterpart of getRentHouseRecommend: a single city code in, and an unpaged list
     * of recommendation objects out.
     */
    @GET("/app/userSecondHouse/secondHouseRecommend")
    Call<Result<List<SecondHouseRecommendInfo>>> getSecondHouseRecommend(@Query("cityCode") String cityCode);

    /**
     * Sends a batch operation as a POST whose data sits entirely in the URL query. Several ids
     * must be packed into the one ids string by the caller, because Retrofit percent-encodes this
     * value but never splits it. The path segment operationSecondtHouse has to match the server's
     * route character for character.
     */
    @POST("/app/userSecondHouse/operationSecondtHouse")
    Call<Result<String>> postOperationSecondHouse(@Query("ids") String ids,
                                                  @Query("type") Integer type
    );
    /**
     * Rent counterpart of postOperationSecondHouse. It takes the same ids string and type code,
     * and the same rule holds: the caller packs several ids into one string.
     */
    @POST("/app/rentHouse/operationRentHouse")
    Call<Result<String>> postOperationRentHouse(@Query("ids") String ids,
                                                @Query("type") Integer type
    );
	/**
	 * Returns a SecondHouseBean, the same type that getWhaleSecondHouseDetail returns, so the same
	 * rendering code can take either result.
	 */
	@GET("/app/userSecondHouse/brokerSecondHouseDetail")
    Call<Result<SecondHouseBean>> getSHHDetailMsg(@Query("id") Integer id);
    /**
     * Returns a RentingDetailBean, the same type that getWhaleRentHouseDetail yields, so both
     * detail sources feed one model.
     */
    @GET("/app/rentHouse/rentHouseDetail")
    Call<Result<RentingDetailBean>> getRentingDetailMsg(@Query("id") Integer id);

    /**
     * Sends a full rent listing as query parameters, in declaration order. Because list is a List,
     * Retrofit emits one list pair per element: ["a.jpg","b.jpg"] becomes list=a.jpg&list=b.jpg,
     * and an empty list emits nothing. The Number values for area and rent are sent through
     * toString, so 85.5 becomes "85.5" and the Integer 85 becomes "85".
     */
    @POST("/app/rentHouse/addRentHouse")
    Call<Result<String>> addRentHouse(
            @Query("provinceCode") String provinceCode,
            @Query("provinceName") String provinceName,
            @Query("cityCode") String cityCode,
            @Query("cityName") String cityName,
            @Query("areaCode") String areaCode,
            @Query("areaName") String areaName,
            @Query("communityName") String communityName,

            @Query("haveWashing") String haveWashing,
            @Query("haveRefrigerator") String haveRefrigerator,
            @Query("haveTelevision") String haveTelevision,
            @Query("haveAir") String haveAir,
            @Query("haveShower") String haveShower,

            @Query("haveBed") String haveBed,
            @Query("haveLamp") String haveLamp,
            @Query("havaWardrobe") String havaWardrobe,
            @Query("haveTeapoy") String haveTeapoy,
            @Query("haveOven") String haveOven,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("list") List<String> list,

            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") Number area,
            @Query("rent") Number rent,
            @Query("renovation") String renovation,

            @Query("elevator") String elevator,
            @Query("lookType") String lookType,
            @Query("rentType") String rentType,
            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude

    );

    /**
     * Same path and parameter set as addRentHouse, except that list is a single String and so
     * yields at most one list pair. Passing null drops list from the URL; passing "x" sends
     * list=x. Any field added to one of the pair has to be added to the other, or the two variants
     * send different data.
     */
    @POST("/app/rentHouse/addRentHouse")
    Call<Result<String>> addRentHouseNoPic(
            @Query("provinceCode") String provinceCode,
            @Query("provinceName") String provinceName,
            @Query("cityCode") String cityCode,
            @Query("cityName") String cityName,
            @Query("areaCode") String areaCode,
            @Query("areaName") String areaName,
            @Query("communityName") String communityName,

            @Query("haveWashing") String haveWashing,
            @Query("haveRefrigerator") String haveRefrigerator,
            @Query("haveTelevision") String haveTelevision,
            @Query("haveAir") String haveAir,
            @Query("haveShower") String haveShower,

            @Query("haveBed") String haveBed,
            @Query("haveLamp") String haveLamp,
            @Query("havaWardrobe") String havaWardrobe,
            @Query("haveTeapoy") String haveTeapoy,
            @Query("haveOven") String haveOven,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("list") String list,

            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") Number area,
            @Query("rent") Number rent,
            @Query("renovation") String renovation,

            @Query("elevator") String elevator,
            @Query("lookType") String lookType,
            @Query("rentType") String rentType,
            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude

    );

    /**
     * Uses the addRentHouse parameter set plus a trailing id, posted to updateRentHouse. A null id
     * is omitted like any other query value, so the request would then reach the update path with
     * no id at all.
     */
    @POST("/app/rentHouse/updateRentHouse")
    Call<Result<String>> editRentHouse(
            @Query("provinceCode") String provinceCode,
            @Query("provinceName") String provinceName,
            @Query("cityCode") String cityCode,
            @Query("cityName") String cityName,
            @Query("areaCode") String areaCode,
            @Query("areaName") String areaName,
            @Query("communityName") String communityName,

            @Query("haveWashing") String haveWashing,
            @Query("haveRefrigerator") String haveRefrigerator,
            @Query("haveTelevision") String haveTelevision,
            @Query("haveAir") String haveAir,
            @Query("haveShower") String haveShower,

            @Query("haveBed") String haveBed,
            @Query("haveLamp") String haveLamp,
            @Query("havaWardrobe") String havaWardrobe,
            @Query("haveTeapoy") String haveTeapoy,
            @Query("haveOven") String haveOven,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("list") List<String> list,

            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") Number area,
            @Query("rent") Number rent,
            @Query("renovation") String renovation,

            @Query("elevator") String elevator,
            @Query("lookType") String lookType,
            @Query("rentType") String rentType,
            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("id") Integer id
    );

    /**
     * String-list twin of editRentHouse: the same path and the same fields plus id, with list sent
     * as one value or left out when null. Keep its parameters aligned with editRentHouse.
     */
    @POST("/app/rentHouse/updateRentHouse")
    Call<Result<String>> editRentHouseNoPic(
            @Query("provinceCode") String provinceCode,
            @Query("provinceName") String provinceName,
            @Query("cityCode") String cityCode,
            @Query("cityName") String cityName,
            @Query("areaCode") String areaCode,
            @Query("areaName") String areaName,
            @Query("communityName") String communityName,

            @Query("haveWashing") String haveWashing,
            @Query("haveRefrigerator") String haveRefrigerator,
            @Query("haveTelevision") String haveTelevision,
            @Query("haveAir") String haveAir,
            @Query("haveShower") String haveShower,

            @Query("haveBed") String haveBed,
            @Query("haveLamp") String haveLamp,
            @Query("havaWardrobe") String havaWardrobe,
            @Query("haveTeapoy") String haveTeapoy,
            @Query("haveOven") String haveOven,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("list") String list,

            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") Number area,
            @Query("rent") Number rent,
            @Query("renovation") String renovation,

            @Query("elevator") String elevator,
            @Query("lookType") String lookType,
            @Query("rentType") String rentType,
            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("id") Integer id
    );

    /**
     * Second-hand listings differ from rent ones. There are no appliance flags, area is a String
     * rather than a Number, and price is an Integer, so it is sent as whole digits. The extra
     * descriptive fields run from brand to companyId, and list sits after createUser. Each
     * non-null argument becomes one query pair, and each element of list becomes its own list
     * pair.
     */
    @POST("/app/userSecondHouse/addSecondtHouse")
    Call<Result<String>> addSecondHouse(
            @Query("provinceCode") String provinceCode,
            @Query("provinceName") String provinceName,
            @Query("cityCode") String cityCode,
            @Query("cityName") String cityName,
            @Query("areaCode") String areaCode,
            @Query("areaName") String areaName,
            @Query("communityName") String communityName,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") String area,
            @Query("price") Integer price,
            @Query("renovation") String renovation,
            @Query("elevator") String elevator,

            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("list") List<String> list,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("brand") String brand,
            @Query("structure") String structure,
            @Query("introduction") String introduction,
            @Query("bookingMethod") String bookingMethod,
            @Query("property") String property,
            @Query("purpose") String purpose,
            @Query("taxation") String taxation,
            @Query("companyId") String companyId
    );

    /**
     * Same addSecondtHouse path and fields as addSecondHouse, with list as one optional String in
     * place of repeated pairs. Changes to either method's field list need matching changes in the
     * other.
     */
    @POST("/app/userSecondHouse/addSecondtHouse")
    Call<Result<String>> addSecondHouseNoPic(
            @Query("provinceCode") String provinceCode,
            @Query("provinceName") String provinceName,
            @Query("cityCode") String cityCode,
            @Query("cityName") String cityName,
            @Query("areaCode") String areaCode,
            @Query("areaName") String areaName,
            @Query("communityName") String communityName,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") String area,
            @Query("price") Integer price,
            @Query("renovation") String renovation,
            @Query("elevator") String elevator,

            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("list") String list,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("brand") String brand,
            @Query("structure") String structure,
            @Query("introduction") String introduction,
            @Query("bookingMethod") String bookingMethod,
            @Query("property") String property,
            @Query("purpose") String purpose,
            @Query("taxation") String taxation,
            @Query("companyId") String companyId
    );
    /**
     * Second-hand update: every addSecondHouse field plus id, sent to updateSecondHouse. As in
     * editRentHouse, a null id is silently dropped from the query.
     */
    @POST("/app/userSecondHouse/updateSecondHouse")
    Call<Result<String>> editSecondHouse(
            @Query("provinceCode") String provinceCode,
            @Query("provinceName") String provinceName,
            @Query("cityCode") String cityCode,
            @Query("cityName") String cityName,
            @Query("areaCode") String areaCode,
            @Query("areaName") String areaName,
            @Query("communityName") String communityName,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") String area,
            @Query("price") Integer price,
            @Query("renovation") String renovation,
            @Query("elevator") String elevator,

            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("list") List<String> list,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("brand") String brand,
            @Query("structure") String structure,
            @Query("introduction") String introduction,
            @Query("bookingMethod") String bookingMethod,
            @Query("property") String property,
            @Query("purpose") String purpose,
            @Query("taxation") String taxation,
            @Query("companyId") String companyId,
            @Query("id") Integer id
    );

    /**
     * Single-String list variant of editSecondHouse. It uses the same path and field set,
     * including id, and has to be kept parallel with editSecondHouse.
     */
    @POST("/app/userSecondHouse/updateSecondHouse")
    Call<Result<String>> editSecondHouseNoPic(
            @Query("provinceCode") String provinceCode,
            @Query("provinceName") String provinceName,
            @Query("cityCode") String cityCode,
            @Query("cityName") String cityName,
            @Query("areaCode") String areaCode,
            @Query("areaName") String areaName,
            @Query("communityName") String communityName,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") String area,
            @Query("price") Integer price,
            @Query("renovation") String renovation,
            @Query("elevator") String elevator,

            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("list") String list,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("brand") String brand,
            @Query("structure") String structure,
            @Query("introduction") String introduction,
            @Query("bookingMethod") String bookingMethod,
            @Query("property") String property,
            @Query("purpose") String purpose,
            @Query("taxation") String taxation,
            @Query("companyId") String companyId,
            @Query("id") Integer id
    );

    @Multipart
    @POST("/putObjects")
    Call<Result<List<String>>> putFiles( @Part List<MultipartBody.Part> files );

    /**
     * Sends the RequestBody unchanged as the whole POST body, with no multipart wrapping, so that
     * body's media type becomes the request's Content-Type. The caller chooses the bytes and the
     * type; the parameter is named avatar but is not restricted to images.
     */
    @POST("/putObject")
    Call<Result<String>> putFile( @Body RequestBody avatar );

    /**
     * Uses the /region prefix instead of /app. Since the path starts with a slash, a base URL
     * whose path is /api/ still yields /region/area?cityCode=..., with the /api part dropped. This
     * holds for every slashed path in this interface.
     */
    @GET("/region/area")
    Call<Result<List<AreaInfo>>> getAreaByCityCode(@Query("cityCode") String cityCode);

    //推送到外网
    @POST("/app/yjHouse/pushExtranet")
    Call<Result<String>> pushOut(@Query("brokerId") Integer brokerId,
                                 @Query("id") Integer id,
                                 @Query("type") String type);

    //发布到钻石库
    @POST("/app/yjHouse/updateRentHouse")
    Call<Result<String>> editWhaleRentHouse(
            @Query("communityName") String communityName,

            @Query("haveWashing") String haveWashing,
            @Query("haveRefrigerator") String haveRefrigerator,
            @Query("haveTelevision") String haveTelevision,
            @Query("haveAir") String haveAir,
            @Query("haveShower") String haveShower,

            @Query("haveBed") String haveBed,
            @Query("haveLamp") String haveLamp,
            @Query("havaWardrobe") String havaWardrobe,
            @Query("haveTeapoy") String haveTeapoy,
            @Query("haveOven") String haveOven,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("pictuerList") List<String> pictuerList,

            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") Number area,
            @Query("rent") Number rent,
            @Query("renovation") String renovation,

            @Query("elevator") String elevator,
            @Query("lookType") String lookType,
            @Query("rentType") String rentType,
            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("id") Integer id);

    /**
     * Unlike editRentHouse, the editWhaleRentHouse pair sends no province, city or area code and
     * name, and names its picture parameter pictuerList. This variant sends pictuerList as one
     * optional String, while the variant above sends it as one pair per list element. Both
     * variants post to the same yjHouse update path.
     */
    @POST("/app/yjHouse/updateRentHouse")
    Call<Result<String>> editWhaleRentHouseNoPic(
            @Query("communityName") String communityName,

            @Query("haveWashing") String haveWashing,
            @Query("haveRefrigerator") String haveRefrigerator,
            @Query("haveTelevision") String haveTelevision,
            @Query("haveAir") String haveAir,
            @Query("haveShower") String haveShower,

            @Query("haveBed") String haveBed,
            @Query("haveLamp") String haveLamp,
            @Query("havaWardrobe") String havaWardrobe,
            @Query("haveTeapoy") String haveTeapoy,
            @Query("haveOven") String haveOven,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("pictuerList") String pictuerList,

            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") Number area,
            @Query("rent") Number rent,
            @Query("renovation") String renovation,

            @Query("elevator") String elevator,
            @Query("lookType") String lookType,
            @Query("rentType") String rentType,
            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("id") Integer id);
    //发布到钻石库
    @POST("/app/yjHouse/updateSecondHouse")
    Call<Result<String>> editWhaleSecondHouse(
            @Query("communityName") String communityName,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") String area,
            @Query("price") Integer price,
            @Query("renovation") String renovation,
            @Query("elevator") String elevator,

            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("pictuerList") List<String> pictuerList,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("brand") String brand,
            @Query("structure") String structure,
            @Query("introduction") String introduction,
            @Query("bookingMethod") String bookingMethod,
            @Query("property") String property,
            @Query("purpose") String purpose,
            @Query("taxation") String taxation,
            @Query("companyId") String companyId,
            @Query("id") Integer id
    );

    /**
     * Second-hand version of the yjHouse update, again without region fields and with pictuerList
     * as a single String, dropped when null. It otherwise mirrors editWhaleSecondHouse field for
     * field and should change with it.
     */
    @POST("/app/yjHouse/updateSecondHouse")
    Call<Result<String>> editWhaleSecondHouseNoPic(
            @Query("communityName") String communityName,

            @Query("room") String room,
            @Query("hall") String hall,
            @Query("bathroom") String bathroom,
            @Query("floor") String floor,
            @Query("totalFloor") String totalFloor,
            @Query("orientations") String orientations,
            @Query("area") String area,
            @Query("price") Integer price,
            @Query("renovation") String renovation,
            @Query("elevator") String elevator,

            @Query("ownerName") String ownerName,
            @Query("ownerPhone") String ownerPhone,
            @Query("address") String address,
            @Query("createUser") Integer createUser,
            @Query("pictuerList") String pictuerList,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("brand") String brand,
            @Query("structure") String structure,
            @Query("introduction") String introduction,
            @Query("bookingMethod") String bookingMethod,
            @Query("property") String property,
            @Query("purpose") String purpose,
            @Query("taxation") String taxation,
            @Query("companyId") String companyId,
            @Query("id") Integer id
    );
    //我的房源列表
    @GET("app/yjHouse/myHouse")
    Call<Result<HomeMyRentHouseListBean>> getWhaleRentHouse(
            @Query("current") Integer current,
            @Query("size") Integer size,
            @Query("yjId") String yjId,
            @Query("communityName") String communityName,//小区名称（搜索）
            @Query("type") String type);

    //出租房详情
    @GET("/app/yjHouse/yjRentHouseDetail")
    Call<Result<RentingDetailBean>> getWhaleRentHouseDetail(@Query("id") Integer id);

    //我的房源列表
    @GET("app/yjHouse/myHouse")
    Call<Result<HomeMySecondHouseListBean>> getWhaleSecondHouse(
            @Query("current") Integer current,
            @Query("size") Integer size,
            @Query("yjId") String yjId,
            @Query("communityName") String communityName,//小区名称（搜索）
            @Query("type") String type);

    //钻石库二手房详情
    @GET("/app/yjHouse/yjSecoundHouseDetail")
    Call<Result<SecondHouseBean>> getWhaleSecondHouseDetail(@Query("id") Integer id);

    //绑定鲸鱼账号
    @GET("/app/broker/bindWhale")
    Call<Result<String>> bindWhale(@Query("brokerId") String brokerId,
                                        @Query("phone") String phone,
                                        @Query("whaleUserId") String whaleUserId);

    /**
     * Sends the phone and code as GET query parameters. The Result<String> has no typed verdict,
     * so the caller has to read the returned string or the Result wrapper to learn the outcome.
     */
    @GET("/app/broker/verifyCode")
    Call<Result<String>> verifyCode(@Query("phone")String phone,
                                    @Query("code")String code
    );

    /**
     * Takes only the phone number. verifyCode and loginByCode are the calls here that carry a code
     * back as their second parameter.
     */
    @GET("/app/broker/getCode")
    Call<Result<String>> getCode(@Query("phone") String phone);

    //账号和密码放在表单里，不出现在URL中
    @FormUrlEncoded
    @POST("/app/broker/accountLogin")
    Call<Result<BrokerVoBean>> loginByPassword(@Field("type") String type,
                                                              @Field("account") String account,
                                                              @Field("password") String password);

    /**
     * Code-based login. It returns the same BrokerVoBean type as loginByPassword and wxLogin, so
     * each login route hands the caller the same broker model. Both values travel in the URL
     * query.
     */
    @GET("/app/broker/codeLogin")
    Call<Result<BrokerVoBean>> loginByCode(@Query("phone") String phone,
                                                          @Query("code") String code);

    /**
     * Checks by phone alone. The answer comes back as a plain String inside Result, which callers
     * must interpret, rather than a boolean.
     */
    @GET("/app/broker/isBindWhale")
    Call<Result<String>> isBindWhale(@Query("phone") String phone);

    /**
     * All four values are query parameters, and any that is null, such as phone, is left out of
     * the URL. headUrl is percent-encoded as one value, so a URL-shaped value is sent intact.
     */
    @GET("/app/broker/wxLogin")
    Call<Result<BrokerVoBean>> wxLogin(@Query("nickName") String nickName,
                                       @Query("headUrl") String headUrl,
                                       @Query("openId") String openId,
                                       @Query("phone") String phone);

    @FormUrlEncoded
    @POST("/app/broker/setPassword")
    Call<Result<String>> setPassword(@Field("phone") String phone,
                                     @Field("password") String password);

    /**
     * This is one of six methods that post to updatePersonalInformation, each sending brokerId
     * plus a different subset of keys. Only non-null arguments reach the query, so passing null
     * for areaName leaves it out of the request. Here brokerId is an Integer; the other five take
     * it as a String.
     */
    @POST("/app/broker/updatePersonalInformation")
    Call<Result<String>> updateBroker(@Query("brokerId") Integer brokerId,
                                      @Query("areaCode") String areaCode,
                                      @Query("areaName") String areaName,
                                      @Query("serviceManifesto") String serviceManifesto,
                                      @Query("valueAddedService") String valueAddedService);

    /**
     * The Java parameter is named editUserNickName, but the key that is sent is nickname, so
     * renaming the parameter changes nothing on the wire.
     */
    @POST("/app/broker/updatePersonalInformation")
    Call<Result<String>> editUserNickName(@Query("brokerId") String brokerId,
                                     @Query("nickname") String editUserNickName);

    /**
     * Sends only brokerId and the sex key to the shared personal-information path. The value is a
     * String, passed through as given.
     */
    @POST("/app/broker/updatePersonalInformation")
    Call<Result<String>> editUserSex(@Query("brokerId") String brokerId,
                                @Query("sex") String editUserSex);

    /**
     * Takes brokerId as an Integer and returns the same BrokerVoBean type produced by the three
     * login calls.
     */
    @GET("/app/broker/myDetail")
    Call<Result<BrokerVoBean>> getInfoById(@Query("brokerId") Integer brokerId);

    /**
     * Lives under /app/user rather than /app/broker, takes its id as a String, and returns a
     * RongUserInfo rather than a broker bean.
     */
    @GET("/app/user/getRongInfoById")
    Call<Result<RongUserInfo>> getRongById(@Query("id") String id);

    /**
     * Sends the head key to the shared update path. A URL-shaped value is percent-encoded into a
     * single query value, so characters such as ? and & inside it do not break the request.
     */
    @POST("/app/broker/updatePersonalInformation")
    Call<Result<String>> editUserHead(@Query("brokerId") String brokerId,
                                     @Query("head") String editUserHead);



    /**
     * Updates only the serviceManifesto key. updateBroker can send the same key together with area
     * and service fields in one request.
     */
    @POST("/app/broker/updatePersonalInformation")
    Call<Result<String>> serviceManifesto(@Query("brokerId") String brokerId,
                                          @Query("serviceManifesto") String serviceManifesto);

    /**
     * Stores wx through the generic personal-information path, whereas bindWhale and
     * brokerBindPhone each have a dedicated route.
     */
    @POST("/app/broker/updatePersonalInformation")
    Call<Result<String>> bindWX(@Query("brokerId") String brokerId,
                                @Query("wx") String wx);

    /**
     * A GET with brokerId as an Integer and the phone as a query value. The outcome comes back as
     * a String inside Result.
     */
    @GET("/app/broker/brokerBindPhone")
    Call<Result<String>> brokerBindPhone(@Query("brokerId") Integer brokerId,
                                      @Query("phone") String phone);

    /**
     * Sends a type code and two URL strings as query values, each percent-encoded. A null urlTwo
     * is omitted, so a single-image submission sends only url.
     */
    @POST("/app/broker/brokerAuthentication")
    Call<Result<String>> brokerAuthentication(@Query("brokerId") String brokerId,
                                              @Query("type") String type,
                                              @Query("url") String url,
                                              @Query("urlTwo") String urlTwo);

    @POST("/app/broker/brokerRealNameAuthentication")
    Call<Result<String>> brokerRealNameAuthentication(@Query("brokerId") String brokerId,
                                              @Query("realname") String realname,
                                              @Query("idNumber") String idNumber,
                                              @Query("realNameType") String realNameType,
                                              @Query("realnameUrlOne") String realnameUrlOne,
                                              @Query("realnameUrlTwo") String realnameUrlTwo);

    /*******我的*******/
    //获取经纪人的二手房开盘列表
    @GET("/app/userSecondHouse/mySecondHouse")
    Call<Result<HomeMySecondHouseListBean>> getMySecondHouseList(@Query("current")Integer current,
                                                                 @Query("size") Integer size,
                                                                 @Query("createUser") Integer createUser,
                                                                 @Query("status") Integer status);
    //获取经纪人的出租房开盘列表
    @GET("/app/rentHouse/myRentHouse")
    Call<Result<HomeMyRentHouseListBean>> getMyRentHouseList(@Query("current")Integer current,
                                                             @Query("size") Integer size,
                                                             @Query("createUser") Integer createUser,
                                                             @Query("status") Integer status);

    //发现――题目列表(主页)
    @GET("/app/question/getQuestion")
    Call<Result<DiscoveryQuestionListInfo>> getQuestionInHomepage();

    //发现――题目列表
    @GET("/app/question/getQuestionList")
    Call<Result<DiscoveryQuestionListInfo>> getQuestionList(@Query("limit") Integer limit,
                                                            @Query("page") Integer page,
                                                            @Query("text") String text);

    //发现――添加题目
    @POST("/app/question/addQuestion")
    Call<Result<String>> addQuestion(@Query("title") String title,
                                     @Query("content") String content,
                                     @Query("brokerId") Integer brokerId);

    //发现――题目和它的回答
    @GET("/app/question/getQuestionWithAnswer")
    Call<Result<DiscoveryQuestionDetailsInfo>> getQuestionWithAnswer(@Query("questionId") Integer questionId,
                                                                     @Query("brokerId") Integer brokerId
    );

    //发现――题目和它的回答列表
    @GET("/app/question/getQuestionWithAnswerList")
    Call<Result<DiscoveryQuestionAnswerListInfo>> getQuestionWithAnswerList(@Query("limit") Integer limit,
                                                                            @Query("page") Integer page,
                                                                            @Query("questionId") Integer questionId,
                                                                            @Query("brokerId") Integer brokerId
    );

    //发现――添加答案
    @POST("/app/answer/addAnswer")
    Call<Result<String>> addAnswer(@Query("questionId") Integer questionId,
                                   @Query("answerContent") String answerContent,
                                   @Query("brokerId") Integer brokerId);

    //发现――添加答案的点赞
    @POST("/app/answerAdmire/addAnswerAdmire")
    Call<Result<String>> addAnswerAdmire(@Query("answerId") Integer answerId,
                                         @Query("brokerId") Integer brokerId);
    //发现――添加话题的点赞
    @POST("/app/hotTopicAdmire/addAnswerAdmire")
    Call<Result<String>> addHotTopicAdmire(@Query("hotTopicId") Integer topicId,
                                  @Query("brokerId") Integer brokerId);

    //发现――取消答案的点赞
    @GET("/app/answerAdmire/cancleAnswerAdmire")
    Call<Result<String>> cancelAnswerAdmire(@Query("answerId") Integer answerId,
                                            @Query("brokerId") Integer brokerId);
    //发现――取消话题的点赞
    @GET("/app/hotTopicAdmire/cancleHotTopicAdmire")
    Call<Result<String>> cancelHotTopicAdmire(@Query("hotTopicId") Integer hotTopicId,
                                              @Query("brokerId") Integer brokerId);
    //发现――话题列表
    @GET("/app/hotTopic/getTopicList")
    Call<Result<DiscoveryTopicListInfo>> getTopicList(@Query("limit") Integer limit,
                                                      @Query("page") Integer page,
                                                      @Query("text") String text);

    //发现――话题状态
    @GET("/app/hotTopic/getTopicStatus")
    Call<Result<TopicStatus>> getTopicStatus(@Query("hotTopicId") Integer hotTopicId,
                                             @Query("brokerId") Integer brokerId
    );

    //发现――回答评论列表
    @GET("/app/answer/getAnswerCommentPageByAnswerId")
    Call<Result<DiscoveryAnswerListInfo>> getAnswerById(@Query("limit") Integer limit,
                                                        @Query("page") Integer page,
                                                        @Query("answerId") Integer answerId);
    //发现――话题评论列表
    @GET("/app/hotTopic/getTopicCommentList")
    Call<Result<DiscoveryTopicCommentListInfo>> getTopicCommentList(@Query("limit") Integer limit,
                                                                    @Query("page") Integer page,
                                                                    @Query("hotTopicId") Integer hotTopicId);

    //发现――回答及其评论
    @GET("/app/answer/getAnswerWithComment")
    Call<Result<DiscoveryAnswerDetailInfo>> getAnswerWithComment(@Query("answerId") Integer answerId,
                                                                 @Query("brokerId") Integer brokerId
    );

    //发现――添加评论
    @POST("/app/answer/addAnswerCommnet")
    Call<Result<String>> addAnswerComment(@Query("answerId") Integer answerId,
                                          @Query("brokerId") Integer brokerId,
                                          @Query("content") String content);

    //发现――话题添加评论
    @POST("/app/hotTopic/addHotTopicComment")
    Call<Result<String>> addHotTopicComment(@Query("hotTopicId") Integer hotTopicId,
                                          @Query("content") String content,
                                          @Query("brokerId") Integer brokerId);

    //发现――问题消息通知
    @GET("/app/msg/question")
    Call<Result<QuestionMessageInfo>> getQuestionMessage(@Query("limit") Integer limit,
                                                         @Query("page") Integer page,
                                                         @Query("brokerId") Integer brokerId);

    //发现――话题消息通知
    @GET("/app/msg/topic")
    Call<Result<TopicMessageInfo>> getTopicMessage(@Query("limit") Integer limit,
                                                   @Query("page") Integer page,
                                                   @Query("brokerId") Integer brokerId);

    //发现――系统消息通知
    @GET("/app/msg/system")
    Call<Result<SystemMessageInfo>> getSystemMessage(@Query("limit") Integer limit,
                                                     @Query("page") Integer page,
                                                     @Query("userId") Integer userId);
}
