package co.valvivel.client.modules.layerimages;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Layer's REST API: asks for an upload URL for the content, and posts messages to a conversation.
 * The session token goes in the Authorization header.
 */
public interface LayerApi {

    @Headers("Accept: application/vnd.layer+json; version=1.0")
    @POST("content")
    Call<ResponseBody> uploadContent(@Header("Authorization") String sessionToken,
                                     @Header("Upload-Content-Length") long size);

    @Headers("Accept: application/vnd.layer+json; version=1.0")
    @POST("conversations/{conversationId}/messages")
    Call<Void> sendMessage(@Header("Authorization") String sessionToken,
                           @Path("conversationId") String conversationId,
                           @Body RequestBody body);
}
