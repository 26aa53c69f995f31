package co.valvivel.client.modules.layerimages;

import android.util.Base64;
import android.util.Base64OutputStream;

import co.valvivel.client.modules.layerimages.model.Message;
import co.valvivel.client.modules.layerimages.model.SendRequest;
import co.valvivel.client.modules.layerimages.model.UploadContentResponse;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * React Native module that sends a photo as a Layer message. The photo is Base64-encoded into a
 * temp file, an upload URL is requested from Layer, the photo is uploaded inside a JSON body, and
 * then a message that refers to the uploaded content is posted.
 */
public class LayerImagesModule extends ReactContextBaseJavaModule {

    private static final String TAG = "LayerImagesModule";
    /**
     * Layout of the uploaded body, where the empty "image" string is filled with the Base64 data.
     * With duration 10 it formats to 26 bytes, which getUploadingContentSize adds to the file
     * length.
     */
    private static final String BASE64_LAYER_TEMPLATE = "{\"duration\":%d,\"image\":\"\"}";
    /**
     * Drops the closing quote and brace, so the prefix ends at the opening quote of "image" and
     * the suffix is the two characters after it. The Base64 data goes between them.
     */
    private static final int TEMPLATE_PREFIX_LENGTH = BASE64_LAYER_TEMPLATE.length() - 2;
    private static final String BASE64_LAYER_TEMPLATE_PREFIX = BASE64_LAYER_TEMPLATE.substring(0, TEMPLATE_PREFIX_LENGTH);
    private static final String BASE64_LAYER_TEMPLATE_SUFFIX = BASE64_LAYER_TEMPLATE.substring(TEMPLATE_PREFIX_LENGTH);
    // Buffer size for reading and writing the image, a multiple of 3
    private static final int BUFFER_SIZE = 729000;

    private LayerApi layerService;
    private GoogleStorageApi googleService;

    public LayerImagesModule(ReactApplicationContext reactContext) {
        super(reactContext);

        Retrofit layerRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("layerimages.layerBaseUrl", "https://api.layer.com/")).build();
        Retrofit gStorageRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("layerimages.storageBaseUrl", "https://www.googleapis.com")).build();

        layerService = layerRetrofit.create(LayerApi.class);
        googleService = gStorageRetrofit.create(GoogleStorageApi.class);
    }

    /**
     * Validation runs before the SendRequest constructor because the constructor reads every key
     * without checks. Any exception from assertValid is reported as INVALID_ARGUMENTS.
     */
    @ReactMethod
    public void sendPhoto(ReadableMap params, Promise promise) {
        try {
            SendRequest.assertValid(params);
        } catch (Exception e) {
            promise.reject(ErrorCode.INVALID_ARGUMENTS.code, e);
            return;
        }
        SendRequest sendRequest = new SendRequest(params);
        if (layerService == null || googleService == null) {
            promise.reject(ErrorCode.MODULE_ERROR.code, new Exception("There was an error with the module initialization"));
            return;
        }
        try {
            // Every network call below is a synchronous execute(), so the whole pipeline runs on
            // its own thread and settles the promise from there.
            new Thread(getSendPhotoRunable(sendRequest, promise)).start();
        } catch (Throwable e) {
            promise.reject(ErrorCode.MODULE_ERROR.code, e);
        }
    }

    private Runnable getSendPhotoRunable(final SendRequest sendRequest, final Promise promise) {
        return new Runnable() {
            @Override
            public void run() {
                String sessionToken = String.format(" Layer session-token=\"%s\"", sendRequest.getSessionToken());
                File photoToUpload;
                try {
                    photoToUpload = getTemporalBase64PhotoFile(sendRequest);
                } catch (URISyntaxException | IOException e) {
                    promise.reject(ErrorCode.INPUT_IMAGE_ERROR.code, e);
                    return;
                } catch (Exception e) {
                    promise.reject(ErrorCode.MISSING_WRITING_FILE_PERMISSIONS.code, e);
                    return;
                }
                UploadContentResponse uploadContentResponse;
                try {
                    // Must be computed from the finished temp file, because the size announced to
                    // Layer has to equal the bytes that getUploadImageRequestBody writes.
                    long uploadingContentSize = getUploadingContentSize(sendRequest, photoToUpload);
                    uploadContentResponse = requestUploadUrl(sessionToken, uploadingContentSize);
                } catch (Exception e) {
                    promise.reject(ErrorCode.LAYER_API_ERROR.code, e);
                    photoToUpload.delete();
                    return;
                }
                try {
                    uploadImageToGoogleStorage(uploadContentResponse, sendRequest.getDuration(), photoToUpload);
                } catch (Exception e) {
                    promise.reject(ErrorCode.LAYER_API_ERROR.code, e);
                    photoToUpload.delete();
                    return;
                }
                try {
                    sendPhotoToLayer(sessionToken, sendRequest, uploadContentResponse);
                    promise.resolve(true);
                } catch (Exception e) {
                    promise.reject(ErrorCode.LAYER_API_ERROR.code, e);
                } finally {
                    if (photoToUpload.exists()) {
                        photoToUpload.delete();
                    }
                }
            }
        };
    }

    @Override
    public String getName() {
        return "LayerImagesModule";
    }

    /**
     * Generates a temporal base64 image file from another existing image.
     * This temp file will be used in the Layer API upload image
     * @param sendRequest contains all the information to load the photo uri and create the file
     * @return the temp file location with the base64 photo file inside
     * @throws URISyntaxException
     * @throws IOException
     */
    private File getTemporalBase64PhotoFile(SendRequest sendRequest) throws URISyntaxException, IOException {
        File sourceFile = new File(new URI(sendRequest.getPhotoUri()));

        // Each call creates a new file in the app cache dir; it is deleted again when the photo
        // cannot be read or encoded into it.
        File targetFile = File.createTempFile("prefix", "extension", getReactApplicationContext().getCacheDir());
        // NO_WRAP keeps line breaks out of the output, since they could not appear raw inside the
        // JSON string the file is later embedded in.
        try (FileInputStream inputStream = new FileInputStream(sourceFile);
             Base64OutputStream outputStream = new Base64OutputStream(new FileOutputStream(targetFile), Base64.NO_WRAP)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int readCount;
            while ((readCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readCount);
            }
        } catch (IOException | RuntimeException e) {
            targetFile.delete();
            throw e;
        }
        return targetFile;
    }

    /**
     * Content length of the JSON body is the Base64 file length plus the template formatted with
     * the duration and an empty image. For example, a 1000-byte file with duration 10 gives 1000 +
     * 26 = 1026. The template is ASCII, so getBytes yields one byte per character.
     */
    private long getUploadingContentSize(SendRequest sendRequest, File photoFile) {
        String photoJsonLayerTemplate = String.format(BASE64_LAYER_TEMPLATE, sendRequest.getDuration());
        return photoFile.length() + photoJsonLayerTemplate.getBytes().length;
    }

    /**
     * This method request the Google Storage url to upload the image to it
     * and returns the response containing this URL
     * @param sessionToken is the current Layer session token
     * @param size is the expected uploading image file size
     * @return the Google Storage URL to upload the image and other information related
     * @throws Exception
     */
    private UploadContentResponse requestUploadUrl(String sessionToken, long size) throws Exception {
        Call<ResponseBody> uploadContentCall = layerService.uploadContent(sessionToken, size);
        Response<ResponseBody> uploadUrlResponse = uploadContentCall.execute();
        // A non-null error body means a non-2xx reply, and its code and text become the rejection
        // message.
        if (uploadUrlResponse.errorBody() != null) {
            throw new Exception(String.format("%d : %s", uploadUrlResponse.code(), uploadUrlResponse.errorBody().string()));
        }
        Gson gson = new Gson();
        return gson.fromJson(uploadUrlResponse.body().string(), UploadContentResponse.class);
    }

    /**
     * This method uploads the photo to Google Storage using the URL inside the UploadContentResponse object.
     * The uploaded body is a JSON object as follows:
     * {
     *  "duration":10,
     *  "image":"base64 image code"
     * }
     * @param response is the UploadContentResponse received in the "requestUploadUrl" method
     * @param duration is the time that the chat client should show the photo
     * @param photoFile is the previously created base64 temp file
     * @throws Exception
     */
    private void uploadImageToGoogleStorage(UploadContentResponse response, final Integer duration, final File photoFile) throws Exception {
        String[] parts = response.upload_url.replaceFirst("http(s)?://[^/]+/", "").split("\\?", 2);
        if (parts.length != 2) {
            throw new Exception("Invalid upload url");
        }
        Map<String, String> queryParams = QueryParams.parse(parts[1]);
        // response.size is the size Layer returned, not the local file length.
        Call<ResponseBody> uploadCall = googleService.upload(parts[0], queryParams, response.size, getUploadImageRequestBody(duration, photoFile));
        Response<ResponseBody> uploadResponse = uploadCall.execute();
        if (uploadResponse.errorBody() != null) {
            throw new Exception(String.format("%d : %s", uploadResponse.code(), uploadResponse.errorBody().string()));
        }
    }

    /**
     * Creates the upload photo RequestBody based on the duration and the previously created base64 temp file.
     * It will write the JSON layer template surrounding the base64 temp file.
     * @param duration is the duration of the photo as expected by the Layer API
     * @param photoFile is the temp file that contains the base64 image
     * @return the format RequestBody to upload the photo to Google Storage
     */
    private RequestBody getUploadImageRequestBody(final Integer duration, final File photoFile) {
        return new RequestBody() {
            byte[] buffer = new byte[BUFFER_SIZE];
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(String.format(BASE64_LAYER_TEMPLATE_PREFIX, duration).getBytes());
                int readCount;
                try (FileInputStream fileInputStream = new FileInputStream(photoFile)) {
                    while ((readCount = fileInputStream.read(buffer)) != -1) {
                        sink.write(buffer, 0, readCount);
                    }
                }
                sink.write(BASE64_LAYER_TEMPLATE_SUFFIX.getBytes());
            }
        };
    }

    /**
     * This is the message that will be send to Layer API to create the conversation message
     * @param sessionToken is the current Layer session token
     * @param sendRequest contains all our requested parameters
     * @param uploadContentResponse is the response with the uploaded image information
     * @throws Exception
     */
    private void sendPhotoToLayer(String sessionToken, SendRequest sendRequest, UploadContentResponse uploadContentResponse) throws Exception {
        // uploadContentResponse.size is unboxed into Content's long, so a reply without size
        // throws here and is reported as LAYER_API_ERROR.
        final Message message = new Message(
                new Message.MessagePart[] {
                        new Message.MessagePart(
                                sendRequest.getMimeType(),
                                new Message.Content(
                                        uploadContentResponse.id,
                                        uploadContentResponse.size))
                },
                new Message.Notification(
                        sendRequest.getNotificationTitle(),
                        sendRequest.getNotificationText(),
                        sendRequest.getNotificationSound()));
        Call<Void> sendMessageCall = layerService.sendMessage(sessionToken, sendRequest.getConversationId(), getMessageRequestBody(message));
        Response<Void> sendMessageResponse = sendMessageCall.execute();
        if (sendMessageResponse.errorBody() != null) {
            throw new Exception(String.format("%d : %s", sendMessageResponse.code(), sendMessageResponse.errorBody().string()));
        }
    }

    /**
     * Creates the message RequestBody based on our current message
     * @param message is the layer message to send
     * @return The RequestBody in JSON format to upload the LayerMessage
     */
    private RequestBody getMessageRequestBody(final Message message) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Gson gson = new Gson();
                sink.write(gson.toJson(message).getBytes());
            }
        };
    }

}
