package co.valvivel.client.modules.layerimages;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Google Storage's upload endpoint: the body goes to the upload URL's path with its query
 * parameters, and the size that Layer reserved is announced with it.
 */
public interface GoogleStorageApi {

    @PUT("{path}")
    Call<ResponseBody> upload(@Path(value = "path", encoded = true) String path,
                              @QueryMap Map<String, String> queryParams,
                              @Header("X-Upload-Content-Length") long size,
                              @Body RequestBody body);
}
