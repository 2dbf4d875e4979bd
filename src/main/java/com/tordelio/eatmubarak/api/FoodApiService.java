/*
 * Declares, as a Retrofit interface, the HTTP endpoints the app calls: login and registration,
 * restaurant and menu lookup, addresses, orders, reviews, check-ins, wallet, promo codes and a
 * multi-step card payment exchange. Retrofit builds the implementation at runtime, and each method
 * turns its annotations and arguments into one request, returning an unexecuted Call that the
 * caller runs synchronously or enqueues. Most methods send the caller's session token in the
 * Token-Secured header. Eight do not: geocoding, rider location, place lookup, place search,
 * routing, the two form calls near the end and the final transaction inquiry. Their relative paths
 * resolve against whatever base URL the Retrofit instance was built with, so they reach their host
 * only through an instance configured for it. Several response types take JsonElement as a type
 * argument, which leaves part of the payload as an untyped Gson tree for the caller to read.
 */
package com.tordelio.eatmubarak.api;

import com.tordelio.eatmubarak.models.AppRateResponse;
import com.tordelio.eatmubarak.models.ChangePassResponse;
import com.tordelio.eatmubarak.models.CityResponse;
import com.tordelio.eatmubarak.models.EasyPaisaRequest;
import com.tordelio.eatmubarak.models.EasyPaisaResponse;
import com.tordelio.eatmubarak.models.LocationResponse;
import com.tordelio.eatmubarak.models.LoyaltyResponse;
import com.tordelio.eatmubarak.models.SimSimCustomerInfoResponse;
import com.tordelio.eatmubarak.models.SimSimPaymentResponse;
import com.tordelio.eatmubarak.models.SplashOfferResponse;
import com.tordelio.eatmubarak.models.TimeResponse;
import com.tordelio.eatmubarak.models.UserExistResponse;
import com.tordelio.eatmubarak.models.UserLocationResponse;
import com.tordelio.eatmubarak.models.VersionResponse;
import com.tordelio.eatmubarak.models.WalletResponse;
import com.tordelio.eatmubarak.models.address.AddAddressRequest;
import com.tordelio.eatmubarak.models.address.DeleteAddressResponse;
import com.tordelio.eatmubarak.models.address.GetAddressResponse;
import com.tordelio.eatmubarak.models.category.BranchGeofenceResponse;
import com.tordelio.eatmubarak.models.category.CategoryResponse;
import com.tordelio.eatmubarak.models.category.IndividualCategoryResponse;
import com.tordelio.eatmubarak.models.category.RestaurantResponse;
import com.tordelio.eatmubarak.models.check_ins.AddCheckInResponse;
import com.tordelio.eatmubarak.models.check_ins.DeleteCheckInResponse;
import com.tordelio.eatmubarak.models.check_ins.GetCheckInResponse;
import com.tordelio.eatmubarak.models.login.ForgotPasswordResponse;
import com.tordelio.eatmubarak.models.login.LoginResponse;
import com.tordelio.eatmubarak.models.login.PhoneLoginResponse;
import com.tordelio.eatmubarak.models.login.RegistrationRequest;
import com.tordelio.eatmubarak.models.login.ResetPasswordResponse;
import com.tordelio.eatmubarak.models.login.SendSmsResponse;
import com.tordelio.eatmubarak.models.order.ConfirmOrderRequest;
import com.tordelio.eatmubarak.models.order.ConfirmOrderResponse;
import com.tordelio.eatmubarak.models.order.DisputeReasonResponse;
import com.tordelio.eatmubarak.models.order.MenuResponse;
import com.tordelio.eatmubarak.models.order.OrderRequest;
import com.tordelio.eatmubarak.models.order.OrderResponse;
import com.tordelio.eatmubarak.models.order.PlaceOrderResponse;
import com.tordelio.eatmubarak.models.order.PromoDetailResponse;
import com.tordelio.eatmubarak.models.order.PromoUseResponse;
import com.tordelio.eatmubarak.models.order.RejectOrderRequest;
import com.tordelio.eatmubarak.models.order.RejectOrderResponse;
import com.tordelio.eatmubarak.models.order.RiderLocationResponse;
import com.tordelio.eatmubarak.models.order.UserFeedbackResponse;
import com.tordelio.eatmubarak.models.payment.AuthorizeRequest;
import com.tordelio.eatmubarak.models.payment.AuthorizeResponse;
import com.tordelio.eatmubarak.models.payment.AuthorizeWithoutTokenRequest;
import com.tordelio.eatmubarak.models.payment.CardDiscountResponse;
import com.tordelio.eatmubarak.models.payment.CardResponse;
import com.tordelio.eatmubarak.models.payment.CardSaveRequest;
import com.tordelio.eatmubarak.models.payment.ConfirmDetailRequest;
import com.tordelio.eatmubarak.models.payment.ConfirmDetailResponse;
import com.tordelio.eatmubarak.models.payment.CreateTokenRequest;
import com.tordelio.eatmubarak.models.payment.CreateTokenResponse;
import com.tordelio.eatmubarak.models.payment.DeleteCardResponse;
import com.tordelio.eatmubarak.models.payment.EnrollCardRequest;
import com.tordelio.eatmubarak.models.payment.PayerDataRequest;
import com.tordelio.eatmubarak.models.payment.PayerDataResponse;
import com.tordelio.eatmubarak.models.payment.PaymentMethodResponse;
import com.tordelio.eatmubarak.models.payment.ProcessResultRequest;
import com.tordelio.eatmubarak.models.payment.ProcessResultResponse;
import com.tordelio.eatmubarak.models.review.AddRatingResponse;
import com.tordelio.eatmubarak.models.review.BranchReviewResponse;
import com.tordelio.eatmubarak.models.review.DeleteReviewResponse;
import com.tordelio.eatmubarak.models.review.GetRatingResponse;
import com.tordelio.eatmubarak.models.review.ResetRatingResponse;
import com.tordelio.eatmubarak.models.review.ReviewResponse;
import com.tordelio.eatmubarak.models.review.UserReviewResponse;
import com.tordelio.eatmubarak.models.route.TplPlaceResponse;
import com.tordelio.eatmubarak.models.route.TplRouteResponse;
import com.tordelio.eatmubarak.models.wallet.WalletSharingRequest;
import com.tordelio.eatmubarak.models.wallet.WalletSharingResponse;
import com.tordelio.eatmubarak.models.wallet.WalletTopUpRequest;
import com.tordelio.eatmubarak.models.wallet.WalletTopUpResponse;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit.create turns this interface into a proxy, and every method call yields a fresh Call
 * that can run only once, so a retry needs Call.clone().
 */
public interface FoodApiService {

    /**
     * OTP login over GET. The number, otp and udid all travel in the query string, and a null
     * argument is dropped from the URL instead of being sent empty.
     */
    @GET("userLogin")
    Call<LoginResponse> loginUsingUdid(@Header("Token-Secured") String token, @Query("number") String number, @Query("otp") String otp, @Query("udid") String udid);

    /**
     * Uses the same userLogin path as the OTP variant but sends a form body. The Java parameter
     * number goes out under the key username, because the annotation, not the name, sets the wire
     * key.
     */
    @FormUrlEncoded
    @POST("userLogin")
    Call<LoginResponse> loginUsingUdidPass(@Header("Token-Secured") String token, @Field("username") String number, @Field("password") String pass, @Field("udid") String udid);

    /**
     * Sends only the number, unlike loginUsingUdid, which also sends otp and udid.
     */
    @GET("numberLoginOtp")
    Call<PhoneLoginResponse> loginUsingPhone(@Header("Token-Secured") String token, @Query("number") String number);

    /**
     * The result is typed as org.json JSONObject, so what the caller receives depends on the
     * converter the Retrofit instance was built with.
     */
    @GET("userLogout")
    Call<JSONObject> logout(@Header("Token-Secured") String token);

    /**
     * type is a primitive int written as decimal text, so 1 becomes appVersion?type=1.
     */
    @GET("appVersion")
    Call<VersionResponse> getAppVersion(@Header("Token-Secured") String token, @Query("type") int type);

    /**
     * cityId is always sent, even when it is 0, because a primitive int can never be omitted the
     * way a null String is.
     */
    @GET("getAllCategories")
    Call<CategoryResponse> getAllCategories(@Header("Token-Secured") String authentication, @Query("cityId") int cityId);

    /**
     * There is no Token-Secured header, and the key travels as a query value. latlng is a single
     * preformatted String, so joining the two coordinates is the caller's job.
     */
    @GET("geocode/json")
    Call<LocationResponse> getUpdatedLocation(@Query("latlng") String latLng,
                                              @Query("sensor") String sensor,
                                              @Query("key") String apiKey);

    /**
     * Doubles are written with Java's decimal text, so 24.86 and 67.01 become lat=24.86&lng=67.01.
     * Nothing is rounded here, so precision is whatever the caller passes.
     */
    @GET("getCityByCoard")
    Call<CityResponse> getLocationCity1(@Header("Token-Secured") String authentication,
                                        @Query("lat") double latitude,
                                        @Query("lng") double longitude);

    /**
     * Keys follow parameter order, with gf sent as d. For example, (24.86, 67.01, 5, 2, 0, 10)
     * gives lat=24.86&lng=67.01&d=5&catId=2&start=0&limit=10.
     */
    @GET("getRestaurant_by_gf")
    Call<RestaurantResponse<JsonElement>> getRestaurant(@Header("Token-Secured") String authentication, @Query("lat") double latitude
            , @Query("lng") double longitude, @Query("d") int gf, @Query("catId") int catId, @Query("start") int start, @Query("limit") int dataLimit);

    /**
     * Sends the same keys as getRestaurant plus cityId, to getRestaurantSphinx instead of the
     * geofence path.
     */
    @GET("getRestaurantSphinx")
    Call<RestaurantResponse<JsonElement>> getRestaurantSphinx(@Header("Token-Secured") String authentication, @Query("lat") double latitude
            , @Query("lng") double longitude, @Query("d") int gf, @Query("catId") int catId, @Query("start") int start, @Query("limit") int dataLimit, @Query("cityId") int cityId);

    /**
     * Shares the getRestaurantSphinx path but adds promo and places catId before d. Key order
     * changes only the URL text, not which parameters arrive.
     */
    @GET("getRestaurantSphinx")
    Call<RestaurantResponse<JsonElement>> getRestaurantSphinxPromo(@Header("Token-Secured") String authentication, @Query("lat") double latitude
            , @Query("lng") double longitude, @Query("catId") int catId, @Query("d") int gf, @Query("promo") int promo, @Query("start") int start, @Query("limit") int dataLimit, @Query("cityId") int cityId);

    /**
     * Only the token selects whose addresses come back, since no user id is sent.
     */
    @GET("getAddress")
    Call<GetAddressResponse<JsonElement>> getUserAddress(@Header("Token-Secured") String authentication);

    @POST("userAddress")
    Call<GetAddressResponse<JsonElement>> addAddress(@Header("Token-Secured") String authentication, @Body AddAddressRequest model);

    /**
     * The new password goes under pwd and the old one under oldpwd, in that argument order.
     * Swapping the two arguments would swap the values on the wire.
     */
    @FormUrlEncoded
    @POST("updatePassword")
    Call<ChangePassResponse> changePassword(@Header("Token-Secured") String authentication, @Field("pwd") String newPass, @Field("oldpwd") String oldPass);

    /**
     * Both ids are Strings here, while the rating calls take restbrId as an int. A null id is left
     * out of the URL.
     */
    @GET("getAllmenu")
    Call<MenuResponse> getMenu(@Header("Token-Secured") String authentication, @Query("restId") String restId, @Query("restbrId") String restbrId);

    /**
     * The query key is brId although the Java parameter is brandId. get_geofence sends the same
     * brId key.
     */
    @GET("getRestaurantBranch")
    Call<IndividualCategoryResponse<JsonElement>> getBranchInformation(@Header("Token-Secured") String authentication, @Query("brId") String brandId);

    /**
     * Posts an OrderRequest to order_save and reads a PlaceOrderResponse. confirmRazerPayOrder
     * posts to order_update with different types.
     */
    @POST("order_save")
    Call<PlaceOrderResponse> confirmOrder(@Header("Token-Secured") String authentication, @Body OrderRequest request);

    /**
     * Posts a ConfirmOrderRequest to order_update, a different path from the order_save used by
     * confirmOrder.
     */
    @POST("order_update")
    Call<ConfirmOrderResponse> confirmRazerPayOrder(@Header("Token-Secured") String authentication, @Body ConfirmOrderRequest request);

    @GET
    Call<RiderLocationResponse> get_rider_location(@Url String url);

    /**
     * Paged with start and limit. getOrder reuses this path but sends orderId instead.
     */
    @GET("user_order_list")
    Call<OrderResponse<JsonElement>> getUserOrders(@Header("Token-Secured") String token, @Query("start") int start, @Query("limit") int limit);

    /**
     * Wire keys come from the annotations: startWith is sent as catId and end as limit. For
     * example, (3, 1, 0, 20) gives catId=3&cityId=1&start=0&limit=20.
     */
    @GET("getRestaurantByCity")
    Call<RestaurantResponse<JsonElement>> getRestaurantByCity(@Header("Token-Secured") String token, @Query("catId") int startWith, @Query("cityId") int cityId, @Query("start") int start, @Query("limit") int end);

    /**
     * The branch id is a primitive int sent under restbrId, so it is always present.
     */
    @GET("getRating")
    Call<GetRatingResponse> get_rating(@Header("Token-Secured") String token, @Query("restbrId") int resrbId);

    /**
     * A GET that carries a rating value. The float is written as Java text, so 4.5f with branch 12
     * gives rating=4.5&restbrId=12, and 4.0f gives rating=4.0.
     */
    @GET("addRating")
    Call<AddRatingResponse> add_rating(@Header("Token-Secured") String token, @Query("rating") float rating, @Query("restbrId") int resrbId);

    /**
     * Sends only the branch id, with no rating value, next to the token.
     */
    @GET("resetRating")
    Call<ResetRatingResponse> reset_rating(@Header("Token-Secured") String token, @Query("restbrId") int resrbId);

    /**
     * Returns the same BranchReviewResponse type as get_all_review, and only the path differs.
     */
    @GET("getRecentReview")
    Call<BranchReviewResponse> get_recent_review(@Header("Token-Secured") String token, @Query("restbrId") int restbrId);

    /**
     * Sends the same restbrId key as get_recent_review, to getBranchReview.
     */
    @GET("getBranchReview")
    Call<BranchReviewResponse> get_all_review(@Header("Token-Secured") String token, @Query("restbrId") int restbrId);

    /**
     * Has no branch filter, so the token alone selects the reviews.
     */
    @GET("getUserReview")
    Call<UserReviewResponse> get_user_review(@Header("Token-Secured") String token);

    /**
     * brId is a String here, unlike the int branch ids used by the rating and check-in calls.
     */
    @GET("getGeofence")
    Call<BranchGeofenceResponse> get_geofence(@Header("Token-Secured") String token, @Query("brId") String brId);

    /**
     * Deletes over GET, with addressId written as an int query value.
     */
    @GET("deleteUserAddress")
    Call<DeleteAddressResponse> deleteUserAddress(@Header("Token-Secured") String token, @Query("addressId") int addressId);

    /**
     * The check-in list comes back with its payload left as a JsonElement tree.
     */
    @GET("getCheckIn")
    Call<GetCheckInResponse<JsonElement>> get_all_checkin(@Header("Token-Secured") String token);

    /**
     * Keyed by the branch id under restbrId. delete_checkin takes a separate checkInId instead.
     */
    @GET("checkIn")
    Call<AddCheckInResponse> addCheckIn(@Header("Token-Secured") String token, @Query("restbrId") int resbrId);

    /**
     * Takes a check-in id, not the branch id that addCheckIn sends.
     */
    @GET("deleteCheckIn")
    Call<DeleteCheckInResponse> delete_checkin(@Header("Token-Secured") String token, @Query("checkInId") int checkInId);

    /**
     * Sends no token; the key goes as the apikey query value. The reply is read as a JSON array
     * into an ArrayList.
     */
    @GET("search/rgeocode")
    Call<ArrayList<TplPlaceResponse>> getLocationList(@Query("point") String point, @Query("output") String output, @Query("apikey") String apikey);

    /**
     * The Java parameter point is sent under the key name, unlike getLocationList, which sends it
     * under point.
     */
    @GET("search")
    Call<ArrayList<TplPlaceResponse>> getPlaceList(@Query("name") String point, @Query("output") String output, @Query("apikey") String apikey);

    /**
     * Booleans are written as true or false, so (…, false, true, …) gives
     * pointsencoded=false&reroute=true. points is one preformatted String.
     */
    @GET("route")
    Call<TplRouteResponse> getLocationRoute(@Query("points") String points, @Query("pointsencoded") boolean encoding, @Query("reroute") boolean reroute, @Query("apikey") String apikey);

    @POST("addReviewMedia")
    @Multipart
    Call<ReviewResponse> addReview(@Header("Token-Secured") String token,
                                   @Part MultipartBody.Part image1,
                                   @Part MultipartBody.Part image2,
                                   @Part("json") RequestBody jsonString);

    /**
     * Single-image form of addReview on the same path. Because null parts are skipped, addReview
     * with a null image2 builds the same request.
     */
    @POST("addReviewMedia")
    @Multipart
    Call<ReviewResponse> addReviewSingle(@Header("Token-Secured") String token,
                                         @Part MultipartBody.Part image1,
                                         @Part("json") RequestBody jsonString);

    /**
     * end is sent as limit. cityId, being an int, is always present.
     */
    @GET("searchRestaurant_new")
    Call<RestaurantResponse<JsonElement>> searchRestaurant(@Header("Token-Secured") String authentication,
                                                           @Query("name") String name,
                                                           @Query("start") int start,
                                                           @Query("limit") int end, @Query("cityId") int cityId);

    /**
     * deviceType is a primitive int and always sent, while city and uid are Strings left out when
     * null.
     */
    @GET("userCity")
    Call<UserLocationResponse> getUserLocation(@Header("Token-Secured") String authentication,
                                               @Query("city") String city,
                                               @Query("deviceType") int deviceType,
                                               @Query("uid") String uid);

    /**
     * The email travels in the query string of a GET.
     */
    @GET("forgotPassword")
    Call<ForgotPasswordResponse> getForgotPasswordCode(@Header("Token-Secured") String authentication,
                                                       @Query("email") String email);

    /**
     * The form keys are code, usrname and password. usrname is spelled that way on the wire, so
     * renaming it changes the request.
     */
    @FormUrlEncoded
    @POST("newPassword")
    Call<ResetPasswordResponse> updateResetPassword(@Header("Token-Secured") String authentication,
                                                    @Field("code") String verificationCode,
                                                    @Field("usrname") String userName,
                                                    @Field("password") String password);

    /**
     * Removes a review by its int id over GET.
     */
    @GET("deleteReview")
    Call<DeleteReviewResponse> delete_review(@Header("Token-Secured") String token, @Query("id") int id);

    /**
     * Sends only the token, with no query parameters.
     */
    @GET("app_rater")
    Call<AppRateResponse> getAppRating(@Header("Token-Secured") String authentication);

    /**
     * Sends only the token. The available options come back inside PaymentMethodResponse.
     */
    @GET("paymentMethod")
    Call<PaymentMethodResponse> getPaymentOptions(@Header("Token-Secured") String authentication);

    /**
     * The key city_name is snake case, unlike the city key that getUserLocation sends.
     */
    @GET("getSplash")
    Call<SplashOfferResponse> get_splash_offer(@Header("Token-Secured") String authentication, @Query("city_name") String city_name);

    /**
     * Sends only the token to fetch the reasons; getOrderDispute later sends a chosen one as
     * disputeId.
     */
    @GET("dispute_reasons")
    Call<DisputeReasonResponse> getOrderDisputeReason(@Header("Token-Secured") String authentication);

    /**
     * Sends only the token and returns a CardResponse.
     */
    @GET("getCardToken")
    Call<CardResponse> getCardToken(@Header("Token-Secured") String authentication);

    /**
     * The query key is cardId although the Java name is token_id.
     */
    @GET("deleteToken")
    Call<DeleteCardResponse> deleteCard(@Header("Token-Secured") String authentication, @Query("cardId") String token_id);

    /**
     * The reply is typed as a plain String, so it parses only if the Retrofit instance has a
     * converter that yields String.
     */
    @POST("addCardToken")
    Call<String> addPaymentToken(@Header("Token-Secured") String authentication, @Body CardSaveRequest request);

    /**
     * Sends only the token and returns a WalletResponse.
     */
    @GET("get_wallet")
    Call<WalletResponse> getWalletInfo(@Header("Token-Secured") String authentication);

    /**
     * sectionIds is one String, so any list of ids must be joined by the caller first.
     */
    @GET("card_discounts")
    Call<CardDiscountResponse> checkCardDiscount(@Header("Token-Secured") String authentication, @Query("restId") int restId, @Query("branchId") int branchId, @Query("sectionIds") String sectionIds);

    /**
     * Uses the same restId, branchId and sectionIds keys as checkCardDiscount, plus code.
     */
    @GET("getPromoCode")
    Call<PromoDetailResponse> getPromoCodeDiscount(@Header("Token-Secured") String authentication, @Query("restId") int restId, @Query("branchId") int branchId, @Query("code") String promoCode, @Query("sectionIds") String sectionIds);

    /**
     * promoId is a String here, while the ids in the discount lookups are ints.
     */
    @GET("usePromoCode")
    Call<PromoUseResponse> usePromoCode(@Header("Token-Secured") String authentication, @Query("promoId") String promoId);

    /**
     * Sends only the token; the reply is parsed into TimeResponse.
     */
    @GET("getTime")
    Call<TimeResponse> getServerTime(@Header("Token-Secured") String authentication);

    //Loyalty program
    @GET("loyalty_points")
    Call<LoyaltyResponse> getLoyaltyInfo(@Header("Token-Secured") String authentication,
                                         @Query("restId") String restId);

    /**
     * Reuses user_order_list but sends orderId instead of start and limit.
     */
    @GET("user_order_list")
    Call<OrderResponse<JsonElement>> getOrder(@Header("Token-Secured") String authentication,
                                              @Query("orderId") String orderId);

    /**
     * The Java disPuteReason goes out as disputeId. dispute_text travels in the query string,
     * where Retrofit URL-encodes it.
     */
    @GET("user_dispute")
    Call<UserFeedbackResponse> getOrderDispute(@Header("Token-Secured") String authentication,
                                               @Query("orderId") String orderId, @Query("disputeId") int disPuteReason,
                                               @Query("dispute_text") String dispute_text);

    /**
     * status is a free-form String query value. The reply type is shared with getOrderDispute.
     */
    @GET("user_order_confirm")
    Call<UserFeedbackResponse> getOrderDeliveryStatus(@Header("Token-Secured") String authentication,
                                                      @Query("orderId") String orderId, @Query("status") String status);

    /**
     * Posts a CreateTokenRequest body and, unlike addPaymentToken, receives a typed reply.
     */
    @POST("createToken")
    Call<CreateTokenResponse> createToken(@Header("Token-Secured") String authentication, @Body CreateTokenRequest request);

    /**
     * The converter writes a WalletSharingRequest as the body.
     */
    @POST("share_wallet_balance")
    Call<WalletSharingResponse> walletSharing(@Header("Token-Secured") String authentication, @Body WalletSharingRequest request);

    /**
     * The path add_wallet_balance1 ends in a digit, and the body is a WalletTopUpRequest.
     */
    @POST("add_wallet_balance1")
    Call<WalletTopUpResponse> walletTopUp(@Header("Token-Secured") String authentication, @Body WalletTopUpRequest request);

    /**
     * The converter writes the HashMap body as a flat object of its String keys and values, so the
     * caller chooses the keys.
     */
    @POST("is_user_exist_in_em")
    Call<UserExistResponse> isUserExist(@Header("Token-Secured") String authentication, @Body HashMap<String, String> request);

    /**
     * Registration returns LoginResponse, the same type the login calls return.
     */
    @POST("userRegister")
    Call<LoginResponse> registerUser(@Header("Token-Secured") String authentication, @Body RegistrationRequest body);

    /**
     * Both email and number go out as query values.
     */
    @GET("sendSms")
    Call<SendSmsResponse> sendSmsVerificationCode(@Header("Token-Secured") String authentication, @Query("email") String email, @Query("number") String number);

    /**
     * The rejection details go as a RejectOrderRequest body.
     */
    @POST("order_reject")
    Call<RejectOrderResponse> confirmOrderReject(@Header("Token-Secured") String authentication, @Body RejectOrderRequest info);

    /**
     * Combines query values and a body: orderId and transactionId go in the URL, and the
     * AuthorizeRequest goes in the body.
     */
    @POST("authorize")
    Call<AuthorizeResponse> getAuthorization(@Header("Token-Secured") String authentication,
                                             @Query("orderId") String orderId, @Query("transactionId") String transactionId,
                                             @Body AuthorizeRequest authorizeRequest);

    /**
     * Uses the same authorize path and query keys as getAuthorization; only the body type differs.
     */
    @POST("authorize")
    Call<AuthorizeResponse> getAuthorizationWithoutToken(@Header("Token-Secured") String authentication,
                                                         @Query("orderId") String orderId, @Query("transactionId") String transactionId,
                                                         @Body AuthorizeWithoutTokenRequest authorizeWithoutTokenRequest);

    /**
     * The key 3DSecureId starts with a digit, and Retrofit sends it as written.
     */
    @POST("dSecure")
    Call<ConfirmDetailResponse> get3DSecureConfirm1(@Header("Token-Secured") String authentication, @Query("3DSecureId") String id, @Body ConfirmDetailRequest confirmDetailRequest);

    /**
     * Shares the dSecure path and the 3DSecureId key with get3DSecureConfirm1 but sends an
     * EnrollCardRequest body.
     */
    @POST("dSecure")
    Call<ConfirmDetailResponse> enroll(@Header("Token-Secured") String authentication, @Query("3DSecureId") String id, @Body EnrollCardRequest confirmDetailRequest);

    /**
     * Keyed by sessionId rather than by the 3DSecureId that get3DSecureConfirm1 and
     * get3DSecureConfirm3 use.
     */
    @POST("updatePayerData")
    Call<PayerDataResponse> get3DSecureConfirm2(@Header("Token-Secured") String authentication, @Query("sessionId") String id, @Body PayerDataRequest payerDataRequest);

    /**
     * Posts to processAcsResult, again keyed by 3DSecureId.
     */
    @POST("processAcsResult")
    Call<ProcessResultResponse> get3DSecureConfirm3(@Header("Token-Secured") String authentication, @Query("3DSecureId") String id, @Body ProcessResultRequest resultRequest);

    //Simsim sms payment System
    @FormUrlEncoded
    @POST("getCustInfo")
    Call<SimSimCustomerInfoResponse> getCustomerInfo(@Field("mobileNo") String userPhone, @Field("customerIdMerchant") int customerId);

    /**
     * Form-encoded with no token header. It starts with the same mobileNo and customerIdMerchant
     * fields as getCustomerInfo and sends amount as a String.
     */
    @FormUrlEncoded
    @POST("paymentToMerchant")
    Call<SimSimPaymentResponse> simSimPayment(@Field("mobileNo") String userPhone, @Field("customerIdMerchant") int customerId,
                                              @Field("amount") String simSimAmount, @Field("otp") String simSimOtp,
                                              @Field("customerId") String simSimCustomerId, @Field("customerName") String simSimCustomerName);

    //Easy Paisa API
    @POST("inquire-transaction")
    Call<EasyPaisaResponse> getEasyPaisaTransactionStatus(@Body EasyPaisaRequest request);
}
