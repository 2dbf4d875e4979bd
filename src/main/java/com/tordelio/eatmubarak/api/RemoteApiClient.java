/*
 * Issues the app's HTTP requests asynchronously with Retrofit and routes every result to the
 * single ResponseCallback stored in listener, tagged with an integer id that tells the receiver
 * which request finished. A typical method takes a FoodApiService from
 * ApiServices.defaultService(), builds the header value with Utility.getAuthentication and
 * enqueues the call. Its callback then either defers to notifyResponse, notifyResponseWithCode and
 * notifyFailure, or handles HTTP codes inline. Id 0 always carries a user-facing error string
 * rather than a body. An HTTP 401 on the checked paths sends the local broadcast "PUSH_LOGOUT" so
 * another part of the app can end the session.
 */
package com.tordelio.eatmubarak.api;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.models.AppRateResponse;
import com.tordelio.eatmubarak.models.ChangePassResponse;
import com.tordelio.eatmubarak.models.CityResponse;
import com.tordelio.eatmubarak.models.EasyPaisaRequest;
import com.tordelio.eatmubarak.models.EasyPaisaResponse;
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
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the app's REST calls. Each authenticated call is built twice: first with an empty
 * auth header to obtain the request that the auth value is computed from, then for real.
 */
public class RemoteApiClient {

    /**
     * The single sink for every result. Each callback reads this field when the response arrives,
     * not when the request was enqueued, so a listener swapped in while a request is in flight
     * receives that request's result. While it is null, results and error texts are dropped, and
     * so are the 401 logout broadcasts sent from inside notifyResponse and notifyResponseWithCode.
     */
    public ResponseCallback listener;


    /**
     * Replaces any earlier listener rather than adding to it, so only one receiver is active per
     * client. Callers that share one RemoteApiClient across screens must set it again before
     * starting their own requests, or the previous screen gets the callbacks.
     */
    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    /**
     * Both the unsent call used for the header and the real call get the same literal 1. If the
     * two argument lists ever differ, the header is computed over a request other than the one
     * that is sent.
     */
    public void fetchAppVersion() {
        FoodApiService service = ApiServices.defaultService();
        service.getAppVersion(Utility.getAuthentication(service.getAppVersion("", 1).request()), 1).enqueue(
                new Callback<VersionResponse>() {
                    @Override
                    public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                        // A 200 reaches the listener under id -1. Every other code becomes an id 0
                        // message through notifyResponse.
                        notifyResponse(response, -1);
                    }

                    @Override
                    public void onFailure(Call<VersionResponse> call, Throwable t) {
                        notifyFailure(t);
                    }
                });
    }

    /**
     * The response is handled inline rather than through notifyResponse. A 401 broadcasts logout
     * without calling the listener, and a 200 delivers the body under id 69. Any other status
     * produces no callback at all.
     */
    public void fetchAppRating() {
        FoodApiService service = ApiServices.defaultService();
        service.getAppRating(Utility.getAuthentication(service.getAppRating("").request()))
                .enqueue(new Callback<AppRateResponse>() {
                    @Override
                    public void onResponse(Call<AppRateResponse> call,
                                           Response<AppRateResponse> response) {
                        // The 401 check comes before the listener check, so the logout broadcast
                        // is sent even when no listener is registered. notifyResponse only
                        // broadcasts when a listener exists.
                        if (response.code() == 401) {
                            LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                        } else if (response.code() == 200) {
                            if (listener != null) {
                                listener.callBack(69, response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AppRateResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * A 401 broadcasts logout and a 200 delivers the body under id -2, the only negative id
     * besides fetchAppVersion's -1. Other HTTP codes are not reported. Network failures still
     * reach the listener as id 0 text through notifyFailure.
     */
    public void fetchServerTime() {
        FoodApiService service = ApiServices.defaultService();
        service.getServerTime(Utility.getAuthentication(service.getServerTime("").request()))
                .enqueue(new Callback<TimeResponse>() {
                    @Override
                    public void onResponse(Call<TimeResponse> call,
                                           Response<TimeResponse> response) {
                        if (response.code() == 401) {
                            LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                        } else if (listener != null) {
                            if (response.code() == 200) {
                                listener.callBack(-2, response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TimeResponse> call, Throwable t) {
                        notifyFailure(t);
                    }
                });
    }


    /**
     * The category id is passed to both the unsent call that builds the header and the real call.
     * A successful body arrives under id 1.
     */
    public void fetchCategory(int id) {
        FoodApiService service = ApiServices.defaultService();
        service.getAllCategories(Utility.getAuthentication(service.getAllCategories("", id).request()), id).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                notifyResponse(response, 1);

            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * offset and limit page through the user's orders. For example, offset 20 and limit 10 asks
     * for the third page of ten. The result is reported under id 16, the same id
     * fetchOrdersChecked uses, but this version also turns error codes into id 0 messages.
     */
    public void fetchOrders(int offset, int limit) {
        FoodApiService service = ApiServices.defaultService();
        service.getUserOrders(Utility.getAuthentication(service.getUserOrders("", offset, limit).request()), offset, limit).enqueue(new Callback<OrderResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<OrderResponse<JsonElement>> call,
                                   Response<OrderResponse<JsonElement>> response) {
                notifyResponse(response, 16);
            }

            @Override
            public void onFailure(Call<OrderResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }


    /**
     * Fetches one order by its string id and reports the body under id 32. Error codes and
     * failures become id 0 text.
     */
    public void fetchOrder(String orderId) {
        FoodApiService service = ApiServices.defaultService();
        service.getOrder(Utility.getAuthentication(service.getOrder("", orderId).request()), orderId).enqueue(new Callback<OrderResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<OrderResponse<JsonElement>> call,
                                   Response<OrderResponse<JsonElement>> response) {
                notifyResponse(response, 32);

            }

            @Override
            public void onFailure(Call<OrderResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * The branch and city code go into both the header computation and the sent request. The menu
     * body arrives under id 60.
     */
    public void fetchMenu(String branchId, String cityCode) {
        FoodApiService service = ApiServices.defaultService();
        service.getMenu(Utility.getAuthentication(service.getMenu("", branchId, cityCode).request()), branchId, cityCode).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
                notifyResponse(response, 60);

            }

            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }


    /**
     * Global.CITY_NAME is read when this method runs, so it must already hold the current city. A
     * later change does not affect a request already enqueued.
     */
    public void fetchSplashOffers() {
        FoodApiService service = ApiServices.defaultService();
        service.get_splash_offer(Utility.getAuthentication(service.get_splash_offer("", Global.CITY_NAME).request()), Global.CITY_NAME).enqueue(new Callback<SplashOfferResponse>() {
            @Override
            public void onResponse(Call<SplashOfferResponse> call,
                                   Response<SplashOfferResponse> response) {
                notifyResponse(response, 47);
            }

            @Override
            public void onFailure(Call<SplashOfferResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * The same HashMap instance is passed to both the header call and the real call, so the header
     * is computed over exactly the phone_number entry that is sent. Putting more entries into the
     * map after this point would not change the header already computed.
     */
    public void checkUserExists(String phoneNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_number", phoneNumber);
        FoodApiService service = ApiServices.defaultService();
        // A 200 reports the existence check under id 63. Anything else goes through
        // notifyResponse's id 0 messages.
        service.isUserExist(Utility.getAuthentication(service.isUserExist("", params).request()), params).enqueue(new Callback<UserExistResponse>() {
            @Override
            public void onResponse(Call<UserExistResponse> call,
                                   Response<UserExistResponse> response) {
                notifyResponse(response, 63);
            }

            @Override
            public void onFailure(Call<UserExistResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }


    /**
     * Takes no arguments beyond the header. A 200 delivers the list of dispute reasons under id
     * 35.
     */
    public void fetchDisputeReasons() {
        FoodApiService service = ApiServices.defaultService();
        service.getOrderDisputeReason(Utility.getAuthentication(service.getOrderDisputeReason("").request())).enqueue(new Callback<DisputeReasonResponse>() {
            @Override
            public void onResponse(Call<DisputeReasonResponse> call,
                                   Response<DisputeReasonResponse> response) {
                notifyResponse(response, 35);
            }

            @Override
            public void onFailure(Call<DisputeReasonResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * orderId, branchId and promoCode appear in the same order in both calls. A 200 reports the
     * card discount body under id 57.
     */
    public void fetchCardDiscount(int orderId, int branchId, String promoCode) {
        FoodApiService service = ApiServices.defaultService();
        service.checkCardDiscount(Utility.getAuthentication(service.checkCardDiscount("", orderId, branchId, promoCode).request()), orderId, branchId, promoCode).enqueue(new Callback<CardDiscountResponse>() {
            @Override
            public void onResponse(Call<CardDiscountResponse> call,
                                   Response<CardDiscountResponse> response) {
                notifyResponse(response, 57);
            }

            @Override
            public void onFailure(Call<CardDiscountResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Uses the same endpoint and the same id 55 as fetchCardsChecked. Here only a 200 reaches the
     * listener, a 401 only broadcasts logout, and any other code or a network failure leaves the
     * listener without a callback.
     */
    public void fetchCards() {
        FoodApiService service = ApiServices.defaultService();
        service.getCardToken(Utility.getAuthentication(service.getCardToken("").request())).enqueue(new Callback<CardResponse>() {
            @Override
            public void onResponse(Call<CardResponse> call, Response<CardResponse> response) {
                // A 401 is handled before the 200 branch, so an expired session logs out without
                // the listener seeing any result.
                if (response.code() == 401) {
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                } else if (response.code() == 200) {
                    // The listener is checked for null here, like the other branches in this class.
                    if (listener != null) {
                        listener.callBack(55, response.body());
                    }

                }
            }

            @Override
            public void onFailure(Call<CardResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reports the available payment options under id 58 on a 200.
     */
    public void fetchPaymentMethods() {
        FoodApiService service = ApiServices.defaultService();
        service.getPaymentOptions(Utility.getAuthentication(service.getPaymentOptions("").request())).enqueue(new Callback<PaymentMethodResponse>() {
            @Override
            public void onResponse(Call<PaymentMethodResponse> call,
                                   Response<PaymentMethodResponse> response) {
                notifyResponse(response, 58);
            }

            @Override
            public void onFailure(Call<PaymentMethodResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Builds one RejectOrderRequest with a fixed status "4" and the fixed comment "Online payment
     * failed", then passes that same object to the header call and the real call. paymentResponse
     * travels with it unchanged.
     */
    public void rejectFailedPayment(String orderId, String paymentResponse) {
        RejectOrderRequest request = new RejectOrderRequest();
        request.setOrderId(orderId);
        request.setStatus("4");
        request.setComment("Online payment failed");
        request.setPayment_response(paymentResponse);
        FoodApiService service = ApiServices.defaultService();
        service.confirmOrderReject(Utility.getAuthentication(service.confirmOrderReject("", request).request()), request).enqueue(new Callback<RejectOrderResponse>() {
            @Override
            public void onResponse(Call<RejectOrderResponse> call,
                                   Response<RejectOrderResponse> response) {
                // Success is judged by a non-null body rather than by the status code. With
                // Retrofit the body is only parsed for 2xx responses, so a 500 with no body
                // produces no callback. A 2xx body arrives under id 33, which fetchUserFeedback
                // also uses, so a listener that starts both must tell them apart by the body's
                // type.
                if (response.code() == 401) {
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                } else if (listener != null && response.body() != null) {
                    listener.callBack(33, response.body());
                }
            }

            @Override
            public void onFailure(Call<RejectOrderResponse> call, Throwable t) {

            }
        });

    }

    /**
     * tokenId names the saved card to delete. The response is reported under id 56.
     */
    public void deleteCard(String tokenId) {
        FoodApiService service = ApiServices.defaultService();
        service.deleteCard(Utility.getAuthentication(service.deleteCard("", tokenId).request()), tokenId).enqueue(new Callback<DeleteCardResponse>() {
            @Override
            public void onResponse(Call<DeleteCardResponse> call,
                                   Response<DeleteCardResponse> response) {
                notifyResponse(response, 56);
            }

            @Override
            public void onFailure(Call<DeleteCardResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Removes a saved address by its numeric id and reports the result under id 15.
     */
    public void deleteAddress(int addressId) {
        FoodApiService service = ApiServices.defaultService();
        service.deleteUserAddress(Utility.getAuthentication(service.deleteUserAddress("", addressId).request()), addressId).enqueue(new Callback<DeleteAddressResponse>() {
            @Override
            public void onResponse(Call<DeleteAddressResponse> call,
                                   Response<DeleteAddressResponse> response) {
                notifyResponse(response, 15);
            }

            @Override
            public void onFailure(Call<DeleteAddressResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Hits the same card-token endpoint as fetchCards, but routes through notifyResponse. A 200
     * gives id 55 with the body, error codes and network failures give id 0 text, and a 401 also
     * triggers the logout broadcast when a listener is set.
     */
    public void fetchCardsChecked() {
        FoodApiService service = ApiServices.defaultService();
        service.getCardToken(Utility.getAuthentication(service.getCardToken("").request())).enqueue(new Callback<CardResponse>() {
            @Override
            public void onResponse(Call<CardResponse> call, Response<CardResponse> response) {
                notifyResponse(response, 55);
            }

            @Override
            public void onFailure(Call<CardResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    public void fetchUserLocation(String orderId, int branchId, String cityCode) {
        FoodApiService service = ApiServices.defaultService();
        service.getUserLocation(Utility.getAuthentication(service.getUserLocation("", orderId, branchId, cityCode).request()), orderId, branchId, cityCode).enqueue(new Callback<UserLocationResponse>() {
            @Override
            public void onResponse(Call<UserLocationResponse> call, Response<UserLocationResponse> response) {
            }

            @Override
            public void onFailure(Call<UserLocationResponse> call, Throwable t) {
            }
        });
    }

    /**
     * branchId is a String here, unlike the int branch ids of the rating and review methods. A 200
     * delivers the branch's geofence body under id 65.
     */
    public void fetchBranchGeofence(String branchId) {
        FoodApiService service = ApiServices.defaultService();
        service.get_geofence(Utility.getAuthentication(service.get_geofence("", branchId).request()), branchId).enqueue(new Callback<BranchGeofenceResponse>() {
            @Override
            public void onResponse(Call<BranchGeofenceResponse> call,
                                   Response<BranchGeofenceResponse> response) {
                notifyResponse(response, 65);
            }

            @Override
            public void onFailure(Call<BranchGeofenceResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }

    /**
     * Loads all of the user's check-ins. A 200 reports them under id 17.
     */
    public void fetchCheckIns() {
        FoodApiService service = ApiServices.defaultService();
        service.get_all_checkin(Utility.getAuthentication(service.get_all_checkin("").request())).enqueue(new Callback<GetCheckInResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<GetCheckInResponse<JsonElement>> call, Response<GetCheckInResponse<JsonElement>> response) {
                notifyResponse(response, 17);
            }

            @Override
            public void onFailure(Call<GetCheckInResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Uses the tplMapsService() service, which gets no header from Utility.getAuthentication and
     * no 401 logout handling. The two boolean arguments are fixed at true and false. Every outcome
     * calls the listener with id 68, with the body on a 200 and null on any other code or on
     * failure, so the receiver must treat null as "no route".
     */
    public void fetchTplRoute(String points, String routeMode) {
        Call<TplRouteResponse> call = ApiServices.tplMapsService().getLocationRoute(points, true, false, routeMode);
        call.enqueue(new Callback<TplRouteResponse>() {
            @Override
            public void onResponse(Call<TplRouteResponse> call,
                                   Response<TplRouteResponse> response) {
                // When the listener is null the whole result is dropped, including the null that
                // signals failure.
                if (listener != null) {
                    if (response.code() == 200) {
                        listener.callBack(68, response.body());
                    } else {
                        listener.callBack(68, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<TplRouteResponse> call, Throwable t) {
                if (listener != null)
                    listener.callBack(68, null);
            }
        });
    }

    /**
     * The long string is a fixed comma-separated list of field names sent with every place query,
     * so adding a field means editing this literal and fetchTplPlacesAround's copy. The result
     * arrives under id 66: the list on a 200, null otherwise.
     */
    public void fetchTplPlacesNearby(String query, String apiKey) {
        Call<ArrayList<TplPlaceResponse>> call = ApiServices.tplMapsService().getPlaceList(query, "lat,lng,name,cat_name,compound_address_parents,parent,parent1,parent2,parent3", apiKey);
        call.enqueue(new Callback<ArrayList<TplPlaceResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<TplPlaceResponse>> call,
                                   Response<ArrayList<TplPlaceResponse>> response) {
                // Any non-200 code, including 401, yields callBack(66, null), with no error text
                // and no logout broadcast.
                if (listener != null) {
                    if (response.code() == 200) {
                        listener.callBack(66, response.body());
                    } else {
                        listener.callBack(66, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TplPlaceResponse>> call, Throwable t) {
                if (listener != null)
                    listener.callBack(66, null);
            }
        });
    }

    /**
     * Like fetchTplPlacesNearby, but queried by coordinates through getLocationList with the same
     * field list. The result is reported under id 67, with null for any non-200 code or failure.
     */
    public void fetchTplPlacesAround(String coordinates, String apiKey) {
        Call<ArrayList<TplPlaceResponse>> call = ApiServices.tplMapsService().getLocationList(coordinates, "lat,lng,name,cat_name,compound_address_parents,parent,parent1,parent2,parent3", apiKey);
        call.enqueue(new Callback<ArrayList<TplPlaceResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<TplPlaceResponse>> call, Response<ArrayList<TplPlaceResponse>> response) {
                if (listener != null) {
                    if (response.code() == 200) {
                        listener.callBack(67, response.body());
                    } else {
                        listener.callBack(67, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TplPlaceResponse>> call, Throwable t) {
                if (listener != null) listener.callBack(67, null);
            }
        });
    }

    /**
     * Sends the request built by service.logout with the Retrofit result typed as JSONObject, and
     * reports a 200 body under id 70.
     */
    public void fetchConfigJson() {
        FoodApiService service = ApiServices.defaultService();
        service.logout(Utility.getAuthentication(service.logout("").request())).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                notifyResponse(response, 70);
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * number is passed to both calls unchanged. The loyalty body is reported under id 73.
     */
    public void fetchLoyalty(String number) {
        FoodApiService service = ApiServices.defaultService();
        service.getLoyaltyInfo(Utility.getAuthentication(service.getLoyaltyInfo("", number).request()), number).enqueue(new Callback<LoyaltyResponse>() {
            @Override
            public void onResponse(Call<LoyaltyResponse> call,
                                   Response<LoyaltyResponse> response) {
                notifyResponse(response, 73);
            }

            @Override
            public void onFailure(Call<LoyaltyResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * The third argument is the fixed string "3" in both calls, so the header is computed over the
     * same value that is sent. The body arrives under id 33.
     */
    public void fetchUserFeedback(String orderID) {
        FoodApiService service = ApiServices.defaultService();
        service.getOrderDeliveryStatus(Utility.getAuthentication(service.getOrderDeliveryStatus("", orderID, "3").request()), orderID, "3").enqueue(new Callback<UserFeedbackResponse>() {
            @Override
            public void onResponse(Call<UserFeedbackResponse> call,
                                   Response<UserFeedbackResponse> response) {
                notifyResponse(response, 33);
            }

            @Override
            public void onFailure(Call<UserFeedbackResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Takes the same order, branch and city arguments as fetchUserLocation but calls
     * getOrderDispute. A 200 delivers a UserFeedbackResponse under id 34.
     */
    public void fetchUserFeedbackByOrder(String orderID, int branchId, String cityCode) {
        FoodApiService service = ApiServices.defaultService();
        service.getOrderDispute(Utility.getAuthentication(service.getOrderDispute("", orderID, branchId, cityCode).request()), orderID, branchId, cityCode).enqueue(new Callback<UserFeedbackResponse>() {
            @Override
            public void onResponse(Call<UserFeedbackResponse> call,
                                   Response<UserFeedbackResponse> response) {
                notifyResponse(response, 34);
            }

            @Override
            public void onFailure(Call<UserFeedbackResponse> call, Throwable t) {
                notifyFailure(t);

            }
        });
    }

    /**
     * Uses tokenService("") with an empty token, and no header comes from
     * Utility.getAuthentication. The listener receives the whole Retrofit Response under id 43 for
     * every HTTP status, so it must check response.code() and body itself. No 401 logout broadcast
     * happens here.
     */
    public void fetchSimSimCustomerInfo(String phoneNumber, int amount) {
        ApiServices.tokenService("").getCustomerInfo(phoneNumber, amount).enqueue(new Callback<SimSimCustomerInfoResponse>() {
            @Override
            public void onResponse(Call<SimSimCustomerInfoResponse> call, Response<SimSimCustomerInfoResponse> response) {
                if (listener != null) {
                    listener.callBack(43, response);
                }
            }

            @Override
            public void onFailure(Call<SimSimCustomerInfoResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * The caller-supplied token selects the tokenService instance, unlike
     * fetchSimSimCustomerInfo's empty token. As there, the full Response is passed under id 44
     * whatever its status, and only transport failures become id 0 text.
     */
    public void submitSimSimPayment(String token, String phoneNumber, int amount, String pinCode, String walletId, String IMEICode, String commission) {
        ApiServices.tokenService(token).simSimPayment(phoneNumber, amount, pinCode, walletId, IMEICode, commission).enqueue(new Callback<SimSimPaymentResponse>() {
            @Override
            public void onResponse(Call<SimSimPaymentResponse> call,
                                   Response<SimSimPaymentResponse> response) {
                if (listener != null) {
                    listener.callBack(44, response);
                }
            }

            @Override
            public void onFailure(Call<SimSimPaymentResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }


    /**
     * Requests a password reset code for phoneNumber. A 200 reports under id 8, and other codes go
     * through notifyResponse.
     */
    public void forgotPassword(String phoneNumber) {
        FoodApiService service = ApiServices.defaultService();
        service.getForgotPasswordCode(Utility.getAuthentication(service.getForgotPasswordCode("", phoneNumber).request()), phoneNumber).enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call,
                                   Response<ForgotPasswordResponse> response) {
                notifyResponse(response, 8);
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }


    /**
     * Records a check-in at branchId. The result is reported under id 18.
     */
    public void addCheckIn(int branchId) {
        FoodApiService service = ApiServices.defaultService();
        service.addCheckIn(Utility.getAuthentication(service.addCheckIn("", branchId).request()), branchId).enqueue(new Callback<AddCheckInResponse>() {
            @Override
            public void onResponse(Call<AddCheckInResponse> call,
                                   Response<AddCheckInResponse> response) {
                notifyResponse(response, 18);
            }

            @Override
            public void onFailure(Call<AddCheckInResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }

    /**
     * Deletes the check-in with checkInId. The result is reported under id 19.
     */
    public void deleteCheckIn(int checkInId) {
        FoodApiService service = ApiServices.defaultService();
        service.delete_checkin(Utility.getAuthentication(service.delete_checkin("", checkInId).request()), checkInId).enqueue(new Callback<DeleteCheckInResponse>() {
            @Override
            public void onResponse(Call<DeleteCheckInResponse> call,
                                   Response<DeleteCheckInResponse> response) {
                notifyResponse(response, 19);
            }

            @Override
            public void onFailure(Call<DeleteCheckInResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Deletes a review by id. The result is reported under id 30.
     */
    public void deleteReview(int reviewId) {
        FoodApiService service = ApiServices.defaultService();
        service.delete_review(Utility.getAuthentication(service.delete_review("", reviewId).request()), reviewId).enqueue(new Callback<DeleteReviewResponse>() {
            @Override
            public void onResponse(Call<DeleteReviewResponse> call,
                                   Response<DeleteReviewResponse> response) {
                notifyResponse(response, 30);
            }

            @Override
            public void onFailure(Call<DeleteReviewResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Loads saved addresses under id 14, the id that addAddress and fetchAddressesChecked also
     * use. A listener handling id 14 therefore receives GetAddressResponse bodies from all three.
     */
    public void fetchAddresses() {
        FoodApiService service = ApiServices.defaultService();
        service.getUserAddress(Utility.getAuthentication(service.getUserAddress("").request())).enqueue(new Callback<GetAddressResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<GetAddressResponse<JsonElement>> call,
                                   Response<GetAddressResponse<JsonElement>> response) {
                notifyResponse(response, 14);

            }

            @Override
            public void onFailure(Call<GetAddressResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);

            }
        });
    }

    /**
     * Differs from fetchAddresses in what the listener sees on trouble. A 401 only broadcasts
     * logout, any other non-200 code gives callBack(14, null), and a network failure also gives
     * callBack(14, null) instead of id 0 text.
     */
    public void fetchAddressesChecked() {
        FoodApiService service = ApiServices.defaultService();
        service.getUserAddress(Utility.getAuthentication(service.getUserAddress("").request())).enqueue(new Callback<GetAddressResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<GetAddressResponse<JsonElement>> call,
                                   Response<GetAddressResponse<JsonElement>> response) {
                if (response.code() == 401) {
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                } else if (listener != null) {
                    if (response.code() == 200) {
                        listener.callBack(14, response.body());
                    } else {
                        listener.callBack(14, null);

                    }
                }
            }

            @Override
            public void onFailure(Call<GetAddressResponse<JsonElement>> call, Throwable t) {
                if (listener != null) {
                    listener.callBack(14, null);
                }
            }
        });
    }

    /**
     * The AddAddressRequest object is passed to both the header call and the real call, so
     * mutating it between those two calls would break the header. A successful response is a
     * GetAddressResponse reported under id 14, so the listener can refresh its address list from
     * the same handler fetchAddresses feeds.
     */
    public void addAddress(AddAddressRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.addAddress(Utility.getAuthentication(service.addAddress("", request).request()), request).enqueue(new Callback<GetAddressResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<GetAddressResponse<JsonElement>> call,
                                   Response<GetAddressResponse<JsonElement>> response) {
                notifyResponse(response, 14);
            }

            @Override
            public void onFailure(Call<GetAddressResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Fetches the current user's reviews and reports them under id 29.
     */
    public void fetchUserReviews() {
        FoodApiService service = ApiServices.defaultService();
        service.get_user_review(Utility.getAuthentication(service.get_user_review("").request())).enqueue(new Callback<UserReviewResponse>() {
            @Override
            public void onResponse(Call<UserReviewResponse> call, Response<UserReviewResponse> response) {
                notifyResponse(response, 29);
            }

            @Override
            public void onFailure(Call<UserReviewResponse> call, Throwable t) {
                notifyFailure(t);

            }
        });
    }

    /**
     * Same request as fetchOrders and the same id 16, but only a 200 calls the listener. A 401
     * broadcasts logout, and other codes and failures are silent, so callers waiting on this
     * method get no error signal.
     */
    public void fetchOrdersChecked(int offset, int limit) {
        FoodApiService service = ApiServices.defaultService();
        service.getUserOrders(Utility.getAuthentication(service.getUserOrders("", offset, limit).request()), offset, limit).enqueue(new Callback<OrderResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<OrderResponse<JsonElement>> call,
                                   Response<OrderResponse<JsonElement>> response) {
                if (response.code() == 401) {
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                } else if (listener != null && response.code() == 200) {
                    listener.callBack(16, response.body());
                }
            }

            @Override
            public void onFailure(Call<OrderResponse<JsonElement>> call, Throwable t) {

            }
        });
    }

    /**
     * Chooses its branch by the body rather than the status. A 404 has no parsed body, so it gives
     * callBack(25, null), and a network failure gives the same null. Only a 401 skips the listener
     * and broadcasts logout instead.
     */
    public void fetchRating(int branchId) {
        FoodApiService service = ApiServices.defaultService();
        service.get_rating(Utility.getAuthentication(service.get_rating("", branchId).request()), branchId).enqueue(new Callback<GetRatingResponse>() {
            @Override
            public void onResponse(Call<GetRatingResponse> call, Response<GetRatingResponse> response) {
                if (response.code() == 401) {
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                } else if (listener != null) {
                    if (response.body() != null) {
                        listener.callBack(25, response.body());
                    } else {
                        listener.callBack(25, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetRatingResponse> call, Throwable t) {
                if (listener != null) {
                    listener.callBack(25, null);
                }
            }
        });
    }

    /**
     * rating is sent as a float along with branchId, for example 4.5 for branch 12. The server's
     * reply is reported under id 24.
     */
    public void addRating(float rating, int branchId) {
        FoodApiService service = ApiServices.defaultService();
        service.add_rating(Utility.getAuthentication(service.add_rating("", rating, branchId).request()), rating, branchId).enqueue(new Callback<AddRatingResponse>() {
            @Override
            public void onResponse(Call<AddRatingResponse> call,
                                   Response<AddRatingResponse> response) {
                notifyResponse(response, 24);

            }

            @Override
            public void onFailure(Call<AddRatingResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Same pattern as fetchRating under id 26. A body on a 2xx goes to the listener, while a
     * missing body or a failure gives null, and a 401 broadcasts logout instead.
     */
    public void resetRating(int branchId) {
        FoodApiService service = ApiServices.defaultService();
        service.reset_rating(Utility.getAuthentication(service.reset_rating("", branchId).request()), branchId).enqueue(new Callback<ResetRatingResponse>() {
            @Override
            public void onResponse(Call<ResetRatingResponse> call,
                                   Response<ResetRatingResponse> response) {
                if (response.code() == 401) {
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                } else if (listener != null) {
                    if (response.body() != null) {
                        listener.callBack(26, response.body());
                    } else {
                        listener.callBack(26, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResetRatingResponse> call, Throwable t) {
                if (listener != null) {
                    listener.callBack(26, null);
                }
            }
        });
    }

    /**
     * A missing body produces no callback, but a network failure produces callBack(27, null). A
     * listener therefore sees null only for transport errors, and sees nothing for HTTP errors
     * other than 401.
     */
    public void fetchBranchReviews(int branchId) {
        FoodApiService service = ApiServices.defaultService();
        service.get_all_review(Utility.getAuthentication(service.get_all_review("", branchId).request()), branchId).enqueue(new Callback<BranchReviewResponse>() {
            @Override
            public void onResponse(Call<BranchReviewResponse> call,
                                   Response<BranchReviewResponse> response) {
                if (response.code() == 401) {
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                } else if (listener != null && response.body() != null) {
                    listener.callBack(27, response.body());
                }
            }

            @Override
            public void onFailure(Call<BranchReviewResponse> call, Throwable t) {
                if (listener != null) {
                    listener.callBack(27, null);
                }
            }
        });
    }

    /**
     * Calls get_recent_review rather than get_all_review for the same branch id. The body is
     * reported under id 28 through notifyResponse.
     */
    public void fetchBranchReviewsById(int branchId) {
        FoodApiService service = ApiServices.defaultService();
        service.get_recent_review(Utility.getAuthentication(service.get_recent_review("", branchId).request()), branchId).enqueue(new Callback<BranchReviewResponse>() {
            @Override
            public void onResponse(Call<BranchReviewResponse> call,
                                   Response<BranchReviewResponse> response) {
                notifyResponse(response, 28);
            }

            @Override
            public void onFailure(Call<BranchReviewResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });


    }

    /**
     * Any status except 401 calls the listener with response.body(), which is null for non-2xx
     * responses. For example, a 500 arrives as callBack(48, null). Network failures are not
     * reported.
     */
    public void fetchWallet() {
        FoodApiService service = ApiServices.defaultService();
        service.getWalletInfo(Utility.getAuthentication(service.getWalletInfo("").request())).enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                if (response.code() == 401) {
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
                } else if (listener != null) {
                    listener.callBack(48, response.body());
                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Global.CITY_CODE is read at call time and sent as the last argument to both calls. sort and
     * filter are passed through as plain ints without checks. The result is reported under id 64.
     */
    public void fetchNearbyRestaurants(double nelat, double nelng, int offset, int limit, int sort, int filter) {
        FoodApiService service = ApiServices.defaultService();
        service.getRestaurantSphinx(Utility.getAuthentication(service.getRestaurantSphinx("", nelat, nelng, offset, limit, sort, filter, Global.CITY_CODE).request()), nelat, nelng, offset, limit, sort, filter, Global.CITY_CODE).enqueue(new Callback<RestaurantResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<RestaurantResponse<JsonElement>> call,
                                   Response<RestaurantResponse<JsonElement>> response) {
                notifyResponse(response, 64);
            }

            @Override
            public void onFailure(Call<RestaurantResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Same coordinates and paging as fetchNearbyRestaurants but without a city code, calling
     * getRestaurant. The result is reported under id 2.
     */
    public void fetchRestaurantsByArea(double nelat, double nelng, int offset, int limit, int sort, int filter) {
        FoodApiService service = ApiServices.defaultService();
        service.getRestaurant(Utility.getAuthentication(service.getRestaurant("", nelat, nelng, offset, limit, sort, filter).request()), nelat, nelng, offset, limit, sort, filter).enqueue(new Callback<RestaurantResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<RestaurantResponse<JsonElement>> call,
                                   Response<RestaurantResponse<JsonElement>> response) {
                notifyResponse(response, 2);
            }

            @Override
            public void onFailure(Call<RestaurantResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Adds radius and Global.CITY_CODE to the paged query. The result is reported under id 3,
     * which fetchRestaurantsByBounds also uses.
     */
    public void fetchRestaurantsWithRadius(double nelat, double nelng, int offset, int limit, int sort, int filter, int radius) {
        FoodApiService service = ApiServices.defaultService();
        service.getRestaurantSphinxPromo(Utility.getAuthentication(service.getRestaurantSphinxPromo("", nelat, nelng, offset, limit, sort, filter, radius, Global.CITY_CODE).request()), nelat, nelng, offset, limit, sort, filter, radius, Global.CITY_CODE).enqueue(new Callback<RestaurantResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<RestaurantResponse<JsonElement>> call,
                                   Response<RestaurantResponse<JsonElement>> response) {
                notifyResponse(response, 3);
            }

            @Override
            public void onFailure(Call<RestaurantResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Has no 401 handling and no error text. The listener gets the city body under id 71 on a 200
     * and null on any other status or failure, so a null must be read as "city unknown".
     */
    public void fetchCity(double lat, double lng) {
        FoodApiService service = ApiServices.defaultService();
        service.getLocationCity1(Utility.getAuthentication(service.getLocationCity1("", lat, lng).request()), lat, lng).enqueue(new Callback<CityResponse>() {
            @Override
            public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                if (listener != null) {
                    if (response.code() == 200) {
                        listener.callBack(71, response.body());
                    } else {
                        listener.callBack(71, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<CityResponse> call, Throwable t) {
                if (listener != null)
                    listener.callBack(71, null);
            }
        });
    }
    /**
     * Takes four int bounds and calls getRestaurantByCity. It reports under id 3, the same id as
     * fetchRestaurantsWithRadius, so the listener cannot tell the two apart by id.
     */
    public void fetchRestaurantsByBounds(int neLat,int neLng,int swLat,int swLng) {
        FoodApiService service = ApiServices.defaultService();
        service.getRestaurantByCity(Utility.getAuthentication(service.getRestaurantByCity("", neLat, neLng, swLat,swLng).request()), neLat, neLng, swLat,swLng).enqueue(new Callback<RestaurantResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<RestaurantResponse<JsonElement>> call, Response<RestaurantResponse<JsonElement>> response) {
                notifyResponse(response, 3);
            }

            @Override
            public void onFailure(Call<RestaurantResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Searches by a location string with paging and a score argument. The result is reported under
     * id 11.
     */
    public void fetchRestaurantsAt(String location, int offset, int limit, int score) {
        FoodApiService service = ApiServices.defaultService();
        service.searchRestaurant(Utility.getAuthentication(service.searchRestaurant("", location, offset, limit, score).request()), location, offset, limit, score).enqueue(new Callback<RestaurantResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<RestaurantResponse<JsonElement>> call, Response<RestaurantResponse<JsonElement>> response) {
                notifyResponse(response, 11);
            }

            @Override
            public void onFailure(Call<RestaurantResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Despite taking a branch id, it reports an IndividualCategoryResponse from
     * getBranchInformation under id 22.
     */
    public void fetchCategoryById(String branchId) {
        FoodApiService service = ApiServices.defaultService();
        service.getBranchInformation(Utility.getAuthentication(service.getBranchInformation("", branchId).request()), branchId).enqueue(new Callback<IndividualCategoryResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<IndividualCategoryResponse<JsonElement>> call,
                                   Response<IndividualCategoryResponse<JsonElement>> response) {
                notifyResponse(response, 22);
            }

            @Override
            public void onFailure(Call<IndividualCategoryResponse<JsonElement>> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }


    /**
     * Builds a ConfirmOrderRequest without a card number and sends it through
     * confirmRazerPayOrder. The same request object feeds the header call and the real call. The
     * result is reported under id 39.
     */
    public void confirmOrder(String oderId, String paymentRefID, String paymentResponse) {
        ConfirmOrderRequest confirmOrderRequest = new ConfirmOrderRequest();
        confirmOrderRequest.setOrderId(oderId);
        confirmOrderRequest.setPayment_ref_id(paymentRefID);
        confirmOrderRequest.setPayment_response(paymentResponse);
        FoodApiService service = ApiServices.defaultService();
        service.confirmRazerPayOrder(Utility.getAuthentication(service.confirmRazerPayOrder("", confirmOrderRequest).request()), confirmOrderRequest).enqueue(new Callback<ConfirmOrderResponse>() {
            @Override
            public void onResponse(Call<ConfirmOrderResponse> call,
                                   Response<ConfirmOrderResponse> response) {
                notifyResponse(response, 39);
            }

            @Override
            public void onFailure(Call<ConfirmOrderResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }

    /**
     * Identical to confirmOrder except that card_num is also set. Both report under id 39, so the
     * listener handles the two confirmation paths with one branch.
     */
    public void confirmOrderWithCard(String oderId, String cardNumber, String paymentRefID, String paymentResponse) {
        ConfirmOrderRequest confirmOrderRequest = new ConfirmOrderRequest();
        confirmOrderRequest.setOrderId(oderId);
        confirmOrderRequest.setCard_num(cardNumber);
        confirmOrderRequest.setPayment_ref_id(paymentRefID);
        confirmOrderRequest.setPayment_response(paymentResponse);
        FoodApiService service = ApiServices.defaultService();
        service.confirmRazerPayOrder(Utility.getAuthentication(service.confirmRazerPayOrder("", confirmOrderRequest).request()), confirmOrderRequest).enqueue(new Callback<ConfirmOrderResponse>() {
            @Override
            public void onResponse(Call<ConfirmOrderResponse> call,
                                   Response<ConfirmOrderResponse> response) {
                notifyResponse(response, 39);
            }

            @Override
            public void onFailure(Call<ConfirmOrderResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }


    /**
     * Sends the order, branch, promo code and phone number to getPromoCodeDiscount. The result is
     * reported under id 40.
     */
    public void fetchPromoDetail(int orderId, int branchId, String promoCode, String phoneNumber) {
        FoodApiService service = ApiServices.defaultService();
        service.getPromoCodeDiscount(Utility.getAuthentication(service.getPromoCodeDiscount("", orderId, branchId, promoCode, phoneNumber).request()), orderId, branchId, promoCode, phoneNumber).enqueue(new Callback<PromoDetailResponse>() {
            @Override
            public void onResponse(Call<PromoDetailResponse> call,
                                   Response<PromoDetailResponse> response) {
                notifyResponse(response, 40);
            }

            @Override
            public void onFailure(Call<PromoDetailResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }


    /**
     * Sends the promo code through usePromoCode. A 200 is reported under id 41.
     */
    public void usePromoCode(String code) {
        FoodApiService service = ApiServices.defaultService();
        service.usePromoCode(Utility.getAuthentication(service.usePromoCode("", code).request()), code).enqueue(new Callback<PromoUseResponse>() {
            @Override
            public void onResponse(Call<PromoUseResponse> call,
                                   Response<PromoUseResponse> response) {
                notifyResponse(response, 41);
            }

            @Override
            public void onFailure(Call<PromoUseResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }

    /**
     * Sends the OrderRequest through service.confirmOrder. A 200 delivers the PlaceOrderResponse
     * under id 38.
     */
    public void placeOrder(OrderRequest placeOrderRequest) {
        FoodApiService service = ApiServices.defaultService();
        service.confirmOrder(Utility.getAuthentication(service.confirmOrder("", placeOrderRequest).request()),
                placeOrderRequest).enqueue(new Callback<PlaceOrderResponse>() {

            @Override
            public void onResponse(Call<PlaceOrderResponse> call,
                                   Response<PlaceOrderResponse> response) {
                notifyResponse(response, 38);
            }

            @Override
            public void onFailure(Call<PlaceOrderResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    public void fetchRiderLocation(String orderId, String branchId) {
        // The relative path is assembled by string concatenation, with orderId and branchId
        // inserted as given. For example, order "A1" and branch "7" end the path in "/A1/7".
        // riderTrackingService() gets no header from Utility.getAuthentication.
        String url = "api/AgentLocation/GetAgentLocationByOrderId/EM/" + orderId + "/" + branchId;
        ApiServices.riderTrackingService().get_rider_location(url).enqueue(new Callback<RiderLocationResponse>() {
            @Override
            public void onResponse(Call<RiderLocationResponse> call, Response<RiderLocationResponse> response) {
                // A 200 reports the rider location under id 45, and other codes become id 0
                // messages.
                notifyResponse(response, 45);
            }

            @Override
            public void onFailure(Call<RiderLocationResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Uses longSessionService() rather than defaultService(). Both image parts and the text body
     * are handed to the header call and then to the real call. The result is reported under id 23.
     */
    public void uploadReviewWithImage(MultipartBody.Part file1, MultipartBody.Part file2, RequestBody text) {
        FoodApiService service = ApiServices.longSessionService();
        service.addReview(Utility.getAuthentication(service.addReview("", file1, file2, text).request()), file1, file2, text).enqueue(new Callback<ReviewResponse>() {
            @Override
            public void onResponse(Call<ReviewResponse> call,
                                   Response<ReviewResponse> response) {
                notifyResponse(response, 23);
            }

            @Override
            public void onFailure(Call<ReviewResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }

    /**
     * Single-image variant of uploadReviewWithImage on the same long-session service. It reports
     * under the same id 23, so the listener handles both uploads alike.
     */
    public void uploadReview(MultipartBody.Part file1, RequestBody text) {
        FoodApiService service = ApiServices.longSessionService();
        service.addReviewSingle(Utility.getAuthentication(service.addReviewSingle("", file1, text).request()), file1, text).enqueue(new Callback<ReviewResponse>() {
            @Override
            public void onResponse(Call<ReviewResponse> call,
                                   Response<ReviewResponse> response) {
                notifyResponse(response, 23);
            }

            @Override
            public void onFailure(Call<ReviewResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }


    /**
     * Sends get3DSecureConfirm2 with the order id in both calls. A 200 gives the PayerDataResponse
     * under id 50.
     */
    public void fetchPayerData(String orderId, PayerDataRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.get3DSecureConfirm2(Utility.getAuthentication(service.get3DSecureConfirm2("", orderId, request).request()), orderId, request).enqueue(new Callback<PayerDataResponse>() {
            @Override
            public void onResponse(Call<PayerDataResponse> call,
                                   Response<PayerDataResponse> response) {
                notifyResponse(response, 50);
            }

            @Override
            public void onFailure(Call<PayerDataResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Sends get3DSecureConfirm1 with the order id. A 200 gives a ConfirmDetailResponse under id
     * 51.
     */
    public void confirmCardDetail(String orderId, ConfirmDetailRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.get3DSecureConfirm1(Utility.getAuthentication(service.get3DSecureConfirm1("", orderId, request).request()), orderId, request).enqueue(new Callback<ConfirmDetailResponse>() {
            @Override
            public void onResponse(Call<ConfirmDetailResponse> call,
                                   Response<ConfirmDetailResponse> response) {
                notifyResponse(response, 51);
            }

            @Override
            public void onFailure(Call<ConfirmDetailResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Calls enroll but reports a ConfirmDetailResponse under the same id 51 as confirmCardDetail.
     * The listener receives both through one id and the same body type.
     */
    public void enrollCard(String orderId, EnrollCardRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.enroll(Utility.getAuthentication(service.enroll("", orderId, request).request()), orderId, request).enqueue(new Callback<ConfirmDetailResponse>() {
            @Override
            public void onResponse(Call<ConfirmDetailResponse> call,
                                   Response<ConfirmDetailResponse> response) {
                notifyResponse(response, 51);
            }

            @Override
            public void onFailure(Call<ConfirmDetailResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }


    /**
     * Sends get3DSecureConfirm3 for the order. A 200 gives a ProcessResultResponse under id 52.
     */
    public void processPaymentResult(String orderId, ProcessResultRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.get3DSecureConfirm3(Utility.getAuthentication(service.get3DSecureConfirm3("", orderId, request).request()), orderId, request).enqueue(new Callback<ProcessResultResponse>() {
            @Override
            public void onResponse(Call<ProcessResultResponse> call,
                                   Response<ProcessResultResponse> response) {
                notifyResponse(response, 52);
            }

            @Override
            public void onFailure(Call<ProcessResultResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Sends the CreateTokenRequest to createToken. The result is reported under id 53.
     */
    public void createPaymentToken(CreateTokenRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.createToken(Utility.getAuthentication(service.createToken("", request).request()), request).enqueue(new Callback<CreateTokenResponse>() {
            @Override
            public void onResponse(Call<CreateTokenResponse> call,
                                   Response<CreateTokenResponse> response) {
                notifyResponse(response, 53);
            }

            @Override
            public void onFailure(Call<CreateTokenResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * orderId, token and the request go to both calls in the same order. The AuthorizeResponse
     * arrives under id 54.
     */
    public void authorizePayment(String orderId, String token, AuthorizeRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.getAuthorization(Utility.getAuthentication(service.getAuthorization("", orderId, token, request).request()), orderId, token, request).enqueue(new Callback<AuthorizeResponse>() {
            @Override
            public void onResponse(Call<AuthorizeResponse> call,
                                   Response<AuthorizeResponse> response) {
                notifyResponse(response, 54);
            }

            @Override
            public void onFailure(Call<AuthorizeResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Uses getAuthorizationWithoutToken but still passes a token argument, and reports under the
     * same id 54 as authorizePayment.
     */
    public void authorizeWithoutToken(String orderId, String token, AuthorizeWithoutTokenRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.getAuthorizationWithoutToken(Utility.getAuthentication(service.getAuthorizationWithoutToken("", orderId, token, request).request()), orderId, token, request).enqueue(new Callback<AuthorizeResponse>() {
            @Override
            public void onResponse(Call<AuthorizeResponse> call,
                                   Response<AuthorizeResponse> response) {
                notifyResponse(response, 54);
            }

            @Override
            public void onFailure(Call<AuthorizeResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    public void saveCard(CardSaveRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.addPaymentToken(Utility.getAuthentication(service.addPaymentToken("", request).request()), request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    public void fetchEasyPaisaOTROrder(String orderId, String paymentResponse, String tid) {
        // The store id and account number come from Constant, not from the caller, so every status
        // check uses the same merchant values.
        String accountNum = Constant.EASYPAISA_ACCOUNT;
        String storeId = Constant.EASYPAISA_STORE_ID;
        EasyPaisaRequest request = new EasyPaisaRequest();
        request.setStoreId(storeId);
        request.setAccountNum(accountNum);
        request.setOrderId(orderId);
        // easyPaisaService() gets no header from Utility.getAuthentication, and the call carries
        // only the request body built above.
        ApiServices.easyPaisaService().getEasyPaisaTransactionStatus(request).enqueue(new Callback<EasyPaisaResponse>() {
            @Override
            public void onResponse(Call<EasyPaisaResponse> call,
                                   Response<EasyPaisaResponse> response) {
                // On a 200 with a body, the caller's paymentResponse and tid are stored on the
                // parsed body before the listener sees it, so the id 36 handler gets the server
                // status and the app's own payment data in one object. On other codes nothing is
                // stored, and notifyResponse reports id 0 text.
                if (response.code() == 200 && response.body() != null) {
                    response.body().setPaymentResponse(paymentResponse);
                    response.body().setTransactionId(tid);
                }
                notifyResponse(response, 36);
            }

            @Override
            public void onFailure(Call<EasyPaisaResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Sends only the phone number to loginUsingPhone. A 200 is reported under id 46.
     */
    public void phoneLogin(String phoneNumber) {
        FoodApiService service = ApiServices.defaultService();
        service.loginUsingPhone(Utility.getAuthentication(service.loginUsingPhone("", phoneNumber).request()), phoneNumber).enqueue(new Callback<PhoneLoginResponse>() {
            @Override
            public void onResponse(Call<PhoneLoginResponse> call,
                                   Response<PhoneLoginResponse> response) {
                notifyResponse(response, 46);
            }

            @Override
            public void onFailure(Call<PhoneLoginResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }

    /**
     * The SMS body text is part of the request, so it also feeds the header computation. The
     * result is reported under id 42.
     */
    public void sendSms(String phoneNumber, String body) {
        FoodApiService service = ApiServices.defaultService();
        service.sendSmsVerificationCode(Utility.getAuthentication(service.sendSmsVerificationCode("", phoneNumber, body).request()), phoneNumber, body).enqueue(new Callback<SendSmsResponse>() {
            @Override
            public void onResponse(Call<SendSmsResponse> call,
                                   Response<SendSmsResponse> response) {
                notifyResponse(response, 42);
            }

            @Override
            public void onFailure(Call<SendSmsResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Uses notifyResponseWithCode, so on a 200 the listener receives the full Retrofit Response
     * under id 7 rather than just the body.
     */
    public void changePassword(String newPassword, String oldPassword) {
        FoodApiService service = ApiServices.defaultService();
        service.changePassword(Utility.getAuthentication(service.changePassword("", newPassword, oldPassword).request()), newPassword, oldPassword).enqueue(new Callback<ChangePassResponse>() {
            @Override
            public void onResponse(Call<ChangePassResponse> call,
                                   Response<ChangePassResponse> response) {
                notifyResponseWithCode(7, response);
            }

            @Override
            public void onFailure(Call<ChangePassResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Sends the phone number, new password and pin code to updateResetPassword. The result is
     * reported under id 9.
     */
    public void resetPassword(String phoneNumber, String passWord, String pinCode) {
        FoodApiService service = ApiServices.defaultService();
        service.updateResetPassword(Utility.getAuthentication(service.updateResetPassword("", phoneNumber, passWord, pinCode).request()), phoneNumber, passWord, pinCode).enqueue(new Callback<ResetPasswordResponse>() {
            @Override
            public void onResponse(Call<ResetPasswordResponse> call,
                                   Response<ResetPasswordResponse> response) {
                notifyResponse(response, 9);
            }

            @Override
            public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Sends the WalletTopUpRequest to walletTopUp. The result is reported under id 61.
     */
    public void topUpWallet(WalletTopUpRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.walletTopUp(Utility.getAuthentication(service.walletTopUp("", request).request()), request).enqueue(new Callback<WalletTopUpResponse>() {
            @Override
            public void onResponse(Call<WalletTopUpResponse> call,
                                   Response<WalletTopUpResponse> response) {
                notifyResponse(response, 61);
            }

            @Override
            public void onFailure(Call<WalletTopUpResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    /**
     * Sends the WalletSharingRequest to walletSharing. The result is reported under id 62.
     */
    public void shareWallet(WalletSharingRequest request) {
        FoodApiService service = ApiServices.defaultService();
        service.walletSharing(Utility.getAuthentication(service.walletSharing("", request).request()), request).enqueue(new Callback<WalletSharingResponse>() {
            @Override
            public void onResponse(Call<WalletSharingResponse> call,
                                   Response<WalletSharingResponse> response) {
                notifyResponse(response, 62);
            }

            @Override
            public void onFailure(Call<WalletSharingResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    public void noOp(String key, String token) {
    }

    public void login(String phoneNumber, String passWord, String captchaVerify) {
        FoodApiService service = ApiServices.defaultService();
        // The header is computed into xAuth first, and the identical phoneNumber, passWord and
        // captchaVerify are passed to the real call. A 200 hands the full Response to the listener
        // under id 12.
        String xAuth = Utility.getAuthentication(service.loginUsingUdidPass("", phoneNumber, passWord, captchaVerify).request());
        service.loginUsingUdidPass(xAuth, phoneNumber, passWord, captchaVerify).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call,
                                   Response<LoginResponse> response) {
                notifyResponseWithCode(12, response);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }


    public void loginWithSession(String cellno, String otp, String captchaVerify) {
        FoodApiService service = ApiServices.defaultService();
        // Same two-step header flow as login, but through loginUsingUdid with cellno and otp. It
        // also reports under id 12, so both login routes share one listener branch.
        String xAuth = Utility.getAuthentication(service.loginUsingUdid("", cellno, otp, captchaVerify).request());
        service.loginUsingUdid(xAuth, cellno, otp, captchaVerify).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call,
                                   Response<LoginResponse> response) {
                notifyResponseWithCode(12, response);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });

    }

    public void register(RegistrationRequest request) {
        FoodApiService service = ApiServices.defaultService();
        // A successful registration returns a LoginResponse, handed over whole under id 13 through
        // notifyResponseWithCode.
        service.registerUser(Utility.getAuthentication(service.registerUser("", request).request()), request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call,
                                   Response<LoginResponse> response) {
                notifyResponseWithCode(13, response);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                notifyFailure(t);
            }
        });
    }

    public void fetchFacebookProfile(AccessToken access_token) {
        // A Graph API "me" request for the given access token. The callback forwards only the
        // JSONObject under id 10 and ignores the GraphResponse, so the listener gets no error
        // details from it.
        final GraphRequest request = GraphRequest.newMeRequest(access_token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (listener != null) listener.callBack(10, object);
            }
        });
        Bundle parameters = new Bundle();
        // Requests the id, name, email, gender and large-picture fields. Adding a field here
        // changes what the JSONObject passed under id 10 contains.
        parameters.putString("fields", "id,name,email,gender,picture.type(large)");
        request.setParameters(parameters);
        // Runs the request in the background, and the callback above delivers the result.
        request.executeAsync();
    }


    /** Hands the response body to the listener on success, otherwise an error message with id 0. */
    public final void notifyResponse(Response response, int Aid) {
        // Nothing happens without a listener, including the 401 logout broadcast further down.
        if (listener != null) {
            // Only an exact 200 counts as success. A 201 or 204 falls through to the last branch
            // and reports response.message() under id 0.
            if (response.code() == 200) {
                listener.callBack(Aid, response.body());
            } else if (response.code() == 500 || response.code() == 404) {
                listener.callBack(0, "Sorry, we couldn't connect to the server at the moment. Please wait for a few minutes and try again.");
            } else if (response.code() == 502) {
                listener.callBack(0, "Oops! something went wrong. Please wait for a few minutes and try again.");
            } else if (response.code() == 401) {
                listener.callBack(0, "Unauthorized Access");
                LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
            } else {
                listener.callBack(0, response.message());
            }
        }
    }

    /** Like notifyResponse, but hands the whole Response to the listener on success. */
    public final void notifyResponseWithCode(int Aid, Response response) {
        // Mirrors notifyResponse branch for branch, so a change to one mapping usually needs the
        // same change here. The Aid argument comes first here but second in notifyResponse.
        if (listener != null) {
            if (response.code() == 200) {
                // The listener gets the Response object itself, so it must call body() and can
                // read the code.
                listener.callBack(Aid, response);
            } else if (response.code() == 500 || response.code() == 404) {
                listener.callBack(0, "Sorry, we couldn't connect to the server at the moment. Please wait for a few minutes and try again.");
            } else if (response.code() == 502) {
                listener.callBack(0, "Oops! something went wrong. Please wait for a few minutes and try again.");
            } else if (response.code() == 401) {
                listener.callBack(0, "Unauthorized Access");
                LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("PUSH_LOGOUT"));
            } else {
                listener.callBack(0, response.message());
            }
        }
    }

    /**
     * Turns transport-level failures into id 0 messages. The order of the checks matters because
     * several of these exception types are subclasses of IOException.
     */
    public final void notifyFailure(Throwable t) {
        if (listener != null) {
            // SocketTimeoutException is an IOException subclass, so this test must come before the
            // IOException branch, or timeouts would get the generic messages below.
            if (t instanceof SocketTimeoutException) {
                listener.callBack(0, "Slow internet connection. Please check your connection speed and try again.");
            } else if (t instanceof IOException) {
                // For I/O errors, Utility.isInternetAvailable() decides between a connectivity
                // message and server-side messages. For example, an UnknownHostException shows
                // "server not responding" only when that check reports a connection.
                if (Utility.isInternetAvailable()) {
                    if (t instanceof UnknownHostException) {
                        listener.callBack(0, "Sorry, server not responding at the moment. Please wait for a few minutes and try again.");
                    } else if (t instanceof UnknownServiceException) {
                        listener.callBack(0, "Sorry, some error occurred at server side. Please wait for a few minutes and try again.");
                    } else {
                        listener.callBack(0, "Some error occurred. Please try again after few minutes.");
                    }
                } else {
                    listener.callBack(0, "Please make sure you're connected to the internet and try again.");
                }
            } else {
                // Non-I/O throwables, such as errors raised while converting a response body, end
                // up here with a generic message.
                listener.callBack(0, "Some error occurred, please try again after few minutes.");
            }
        }
    }

    /**
     * Implemented by the screens that set the listener. aid selects the request. Id 0 always
     * carries a String message, and other ids carry a body, a whole Retrofit Response, a
     * JSONObject or null, depending on the method that fired.
     */
    public interface ResponseCallback {
        void callBack(int aid, Object responseObject);
    }
}
