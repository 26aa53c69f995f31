/*
 * Gson target for the Layer upload-content reply: the module splits upload_url into a path and
 * query for the storage upload, passes size as the upload length, and puts id and size into the
 * message content.
 */
package co.valvivel.client.modules.layerimages.model;

import com.google.gson.annotations.SerializedName;

public class UploadContentResponse {

    @SerializedName("id")
    public String id;
    @SerializedName("size")
    public Long size;
    @SerializedName("download_url")
    public String download_url;
    @SerializedName("expiration")
    public String expiration;
    @SerializedName("upload_url")
    public String upload_url;

    public UploadContentResponse() {
    }

    /**
     * Leaves size null, since this constructor takes no size parameter.
     */
    public UploadContentResponse(String id, String download_url, String expiration, String upload_url) {
        this.id = id;
        this.download_url = download_url;
        this.expiration = expiration;
        this.upload_url = upload_url;
    }

    @Override
    public String toString() {
        return "UploadContentResponse{" +
                "id='" + id + '\'' +
                ", size=" + size +
                ", download_url='" + download_url + '\'' +
                ", expiration='" + expiration + '\'' +
                ", upload_url='" + upload_url + '\'' +
                '}';
    }
}
