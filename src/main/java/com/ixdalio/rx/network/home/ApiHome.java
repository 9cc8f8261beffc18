/*
 * Runs the global search: doGlobalSearch gets a Home implementation from Network, sends the
 * current login name and the search word as query parameters, and passes the course list, or an
 * error string, to the listener.
 */
package com.ixdalio.rx.network.home;

import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.callback.RxCallback;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiHome {
    interface Home {
        @GET("global_search")
        Call<SearchModule> SEARCH_MODULE_CALL(@Query("login_name") String loginName, @Query("word") String word);
    }

    /**
     * On failure the listener gets the code and message joined by a space, so code 404 with
     * message "Not Found" becomes "404 Not Found".
     */
    public static void doGlobalSearch(String word, final Network.OnResponseListListener<SearchEntity> listener) {
        Network.INSTANCE.load(Home.class)
                .SEARCH_MODULE_CALL(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), word)
                .enqueue(new RxCallback<SearchModule>() {
                    @Override
                    public void onResponse(SearchModule response) {
                        listener.onSuccess(response.getCourses());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onError(code + " " + message);
                    }
                });
    }
}
