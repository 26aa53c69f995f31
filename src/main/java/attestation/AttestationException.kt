package attestation

/** A failure that rejects the module's promise with its own code and message. */
class AttestationException(val code: String, message: String, cause: Throwable?) :
    Exception(message, cause)
