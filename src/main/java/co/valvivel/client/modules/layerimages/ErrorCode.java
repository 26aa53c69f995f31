/*
 * Gives each sendPhoto failure kind the string code, held in its public code field, that its
 * promise is rejected with.
 */
package co.valvivel.client.modules.layerimages;

/**
 * The codes that sendPhoto rejects its promise with.
 */
public enum ErrorCode {
    INVALID_ARGUMENTS("E_INVALID_ARGUMENTS"),
    MODULE_ERROR("E_MODULE_ERROR"),
    INPUT_IMAGE_ERROR("E_INPUT_IMAGE_ERROR"),
    MISSING_WRITING_FILE_PERMISSIONS("E_MISSING_WRITING_FILE_PERMISSIONS"),
    LAYER_API_ERROR("E_LAYER_API_ERROR");

    public final String code;

    ErrorCode(String code) {
        this.code = code;
    }
}
