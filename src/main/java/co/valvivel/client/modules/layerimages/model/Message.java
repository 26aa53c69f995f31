/*
 * Plain data holders that Gson serializes into the JSON body of the Layer send-message call: one
 * message carries an array of parts, each pairing a mime type with content made of the uploaded id
 * and byte size, plus a notification with title, text and sound.
 */
package co.valvivel.client.modules.layerimages.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Message {

    /**
     * Parts and notification are written under these exact JSON keys; the nested classes have no
     * annotations, so their field names such as mime_type become the keys as written.
     */
    @SerializedName("parts")
    public MessagePart[] parts;
    @SerializedName("notification")
    public Notification notification;

    public Message() {
    }

    /**
     * The array and notification are stored by reference, not copied.
     */
    public Message(MessagePart[] parts, Notification notification) {
        this.parts = parts;
        this.notification = notification;
    }

    public static class MessagePart {
        public String mime_type;
        public Content content;

        public MessagePart() {
        }

        public MessagePart(String mime_type, Content content) {
            this.mime_type = mime_type;
            this.content = content;
        }

        @Override
        public String toString() {
            return "MessagePart{" +
                    "mime_type='" + mime_type + '\'' +
                    ", content=" + content.toString() +
                    '}';
        }
    }

    public static class Content {
        public String id;
        public long size;

        public Content() {
        }

        public Content(String id, long size) {
            this.id = id;
            this.size = size;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "id='" + id + '\'' +
                    ", size=" + size +
                    '}';
        }
    }

    public static class Notification {
        public String title;
        public String text;
        public String sound;

        public Notification() {
        }

        public Notification(String title, String text, String sound) {
            this.title = title;
            this.text = text;
            this.sound = sound;
        }

        @Override
        public String toString() {
            return "Notification{" +
                    "title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", sound='" + sound + '\'' +
                    '}';
        }
    }

    /**
     * Prints only the parts via Arrays.toString; the notification is left out of this text.
     */
    @Override
    public String toString() {
        return "MessageParts{" +
                "parts=" + Arrays.toString(parts) +
                '}';
    }
}
