/*
 * Stand-in for the Play Integrity service, as a Robolectric shadow of IntegrityManagerFactory
 * (robolectric.properties lists it): createStandard gives a StandardIntegrityManager that prepares
 * providers for a cloud project number and issues tokens through the same API calls as the
 * service. A token is the Base64url of the JSON {"requestHash", "cloudProjectNumber"} that it was
 * issued for. The host can make the providers issued so far invalid (error -19), or make every
 * next requests fail with an integrity error code.
 */
package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.model.StandardIntegrityErrorCode;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@Implements(IntegrityManagerFactory.class)
public class ShadowIntegrityManagerFactory {

    /** Providers prepared before this generation are no longer valid. */
    private static int generation;
    private static int failure = StandardIntegrityErrorCode.NO_ERROR;
    private static int failuresLeft;

    /** Makes every provider prepared so far answer INTEGRITY_TOKEN_PROVIDER_INVALID (-19). */
    public static void invalidateProviders() {
        generation++;
    }

    /** Makes the next count token requests to valid providers fail with errorCode. */
    public static void failNextRequests(int errorCode, int count) {
        failure = errorCode;
        failuresLeft = count;
    }

    @Resetter
    public static void reset() {
        generation = 0;
        failuresLeft = 0;
    }

    @Implementation
    protected static StandardIntegrityManager createStandard(Context context) {
        return request -> {
            long projectNumber = request.b();
            if (projectNumber <= 0) {
                return Tasks.forException(new StandardIntegrityException(
                        StandardIntegrityErrorCode.CLOUD_PROJECT_NUMBER_IS_INVALID, null));
            }
            return Tasks.forResult(new Provider(projectNumber, generation));
        };
    }

    private static final class Provider implements StandardIntegrityManager.StandardIntegrityTokenProvider {
        private final long projectNumber;
        private final int preparedIn;

        Provider(long projectNumber, int preparedIn) {
            this.projectNumber = projectNumber;
            this.preparedIn = preparedIn;
        }

        @Override
        public Task<StandardIntegrityManager.StandardIntegrityToken> request(
                StandardIntegrityManager.StandardIntegrityTokenRequest request) {
            if (preparedIn != generation) {
                return Tasks.forException(new StandardIntegrityException(
                        StandardIntegrityErrorCode.INTEGRITY_TOKEN_PROVIDER_INVALID, null));
            }
            if (failuresLeft > 0) {
                failuresLeft--;
                return Tasks.forException(new StandardIntegrityException(failure, null));
            }
            String claims;
            try {
                claims = new JSONObject()
                        .put("requestHash", request.requestHash())
                        .put("cloudProjectNumber", projectNumber)
                        .toString();
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
            String token = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(claims.getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new StandardIntegrityManager.StandardIntegrityToken() {
                @Override
                public String token() {
                    return token;
                }

                @Override
                public Task<Integer> showDialog(android.app.Activity activity, int typeCode) {
                    return Tasks.forException(new UnsupportedOperationException("no dialog in the stand-in"));
                }
            });
        }
    }
}
