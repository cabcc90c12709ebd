/*
 * Uploads queued image and document records one at a time from the service's worker thread, moving
 * through them by having upload call itself. Each call fetches a record from GoldenGateDb and
 * builds a KYC or merchant URL from its fields. It then posts the file bytes, decrypted when the
 * record's encryption value is 1, with device, version, language and session headers. Records
 * answered with errorCode 204 or 406, or with status 400, are deleted and the chain moves on with
 * the count reset. Other error codes, missing files and most exceptions retry with exceptionCount
 * raised, stopping once it exceeds 5.
 */
package com.paytm.goldengate.sync;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.paytm.goldengate.R;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.database.SyncBean;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CryptoUtils;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncService extends IntentService {

    private static final String SYNC_SERVICE = "SyncService";
    private static final String POST = "POST";
    private static final String KEEP_ALIVE = "Keep-Alive";
    private static final String CONTENT_FORMAT = "application/octet-stream";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String DEVICE_IDENTIFIER = "deviceIdentifier";
    private static final String SESSION_TOKEN = "session_token";
    private static final String APP_LANGUAGE = "appLanguage";
    private static final String CONNECTION = "Connection";
    private static final String VERSION = "version";
    private static final String IMAGE_DATA_TYPE = "image";
    private static final String ERROR_CODE = "errorCode";
    /**
     * Milliseconds, applied through setConnectTimeout, so it bounds connection setup only.
     */
    private static final int CONNECTION_TIME_OUT = 60000;
    private static final String solutionType = "&solutionType=";
    private static final String solutionTypeLevel2 = "&solutionTypeLevel2=";
    private static final String QUERY_PARAMS_AND = "&";

    /**
     * Created lazily by getImageData; upload always calls that first, so every deleteRow below
     * sees a non-null instance.
     */
    private GoldenGateDb goldenGateDb;

    public SyncService() {
        super(SYNC_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each intent starts a fresh chain at id 0 with no failures counted.
        upload(0, 0);
    }

    /**
     * Recurses instead of looping, so every further record or retry adds a stack frame until the
     * chain ends.
     */
    private void upload(int id, int exceptionCount) {

        Crashlytics.log("upload image called with lastSyncedId : " + id + " exceptionCount. " + exceptionCount);
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            showToast(getString(R.string.network_error));
            return;
        }
        // After six failed attempts, made with counts 0 to 5, the chain stops with an error toast.
        if (exceptionCount > 5) {
            Crashlytics.logException(new Exception("image will be submitted in some time as exception count already is" + exceptionCount));
            showToast(getString(R.string.default_sync_error));
            return;
        }

        SyncBean syncBean = getImageData(id);

        // No record, or a sync id of 0 or less, ends the chain; past this check syncBean is
        // non-null with a positive id.
        if (syncBean == null || syncBean.getSyncId() <= 0) {
            Crashlytics.logException(new Exception("imageData is null or sync id is lesser or equal to zero " + syncBean));
            return;
        }

        String url = null;
        if (syncBean.getUserType().equalsIgnoreCase(Constants.USER_TYPE_KYC)) {
            url = Constants.KYC_IMAGE_URL + syncBean.getSyncJson();
        } else {
            // && binds tighter than ||, so this means any of the four listed solution types, or an
            // INDIVIDUAL entity with limited_ca or current_account. For example, INDIVIDUAL with
            // current_account yields MERCHANT_IMAGE_URL +
            // "INDIVIDUAL&solutionType=current_account&solutionTypeLevel2=" + level2 + "&" +
            // syncJson.
            if ("business_correspondent".equalsIgnoreCase(syncBean.getSolutionType())
                    || "p2p_100k".equalsIgnoreCase(syncBean.getSolutionType())
                    || "reseller".equalsIgnoreCase(syncBean.getSolutionType())
                    || "revisit_merchant".equalsIgnoreCase(syncBean.getSolutionType())
                    || ("INDIVIDUAL".equalsIgnoreCase(syncBean.getEntityType())) &&
                    (("limited_ca".equalsIgnoreCase(syncBean.getSolutionType()))
                            || ("current_account".equalsIgnoreCase(syncBean.getSolutionType())))) {
                url = Constants.MERCHANT_IMAGE_URL + syncBean.getEntityType() + solutionType + syncBean.getSolutionType() + solutionTypeLevel2 + syncBean.getSolutionTypeLevel2() + QUERY_PARAMS_AND + syncBean.getSyncJson();
                if (!TextUtils.isEmpty(syncBean.getFileType())) {
                    url += QUERY_PARAMS_AND + "type=" + syncBean.getFileType();
                }
                if (!TextUtils.isEmpty(syncBean.getMimeType())) {
                    url += QUERY_PARAMS_AND + "mimeType=" + syncBean.getMimeType();
                }
            } else {
                url = Constants.MERCHANT_IMAGE_URL + syncBean.getEntityType() + solutionType + syncBean.getSolutionType() + QUERY_PARAMS_AND + syncBean.getSyncJson();
                if (!TextUtils.isEmpty(syncBean.getFileType())) {
                    url += QUERY_PARAMS_AND + "type=" + syncBean.getFileType();
                }
                if (!TextUtils.isEmpty(syncBean.getMimeType())) {
                    url += QUERY_PARAMS_AND + "mimeType=" + syncBean.getMimeType();
                }
            }
            // Page number and document count go on merchant URLs only; a KYC URL is just its base
            // plus the sync JSON.
            url += QUERY_PARAMS_AND + "pageNo=" + syncBean.getPageNo() + QUERY_PARAMS_AND + "docCount=" + syncBean.getDocCount();
        }

        // Spaces become '+', which query strings read as spaces.
        url = url.replace(" ", "+");

        String imageUrl = syncBean.getSyncImageUrl();

        Crashlytics.setString("url", url);
        Crashlytics.setString("userMobile", syncBean.getUserMobile());
        Crashlytics.setString("custID", syncBean.getCustId() + "");

        // A record with no file path is deleted first, then upload recurses from its sync id with
        // the count raised.
        if (imageUrl == null) {
            goldenGateDb.deleteRow(syncBean.getSyncId());
            Crashlytics.logException(new Exception("image url found empty with exception count " + exceptionCount));

            int retryId;

            // syncBean was checked non-null with a positive id above, so retryId here and in the
            // catch blocks is always its sync id.
            if (syncBean != null && syncBean.getSyncId() > 0) {
                retryId = syncBean.getSyncId();
            } else {
                retryId = id;
            }

            exceptionCount++;
            if (exceptionCount > 5) {
                Crashlytics.logException(new Exception("image will be submitted in some time " + exceptionCount));
                showToast(getString(R.string.default_sync_error));
            } else {
                upload(retryId, exceptionCount);
            }
            return;
        }

        HttpURLConnection connection = null;
        try {
            URL imageFile = new URL(url);
            Crashlytics.log(url);
            Log.i("Sync Service", imageFile + "");
            connection = (HttpURLConnection) imageFile.openConnection();

            // Request properties must be set before getOutputStream opens the connection and sends
            // the headers.
            connection.setRequestMethod(POST);
            connection.setDoOutput(true);
            connection.setConnectTimeout(CONNECTION_TIME_OUT);
            connection.setRequestProperty(CONNECTION, KEEP_ALIVE);
            connection.setRequestProperty(DEVICE_IDENTIFIER, Utils.getDeviceIdentifier(getApplicationContext()));
            connection.setRequestProperty(VERSION, Utils.getVersion(getApplicationContext()));
            connection.setRequestProperty(APP_LANGUAGE, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(getApplicationContext()));
            connection.setRequestProperty(CONTENT_TYPE, CONTENT_FORMAT);
            connection.setRequestProperty(SESSION_TOKEN, GoldenGateSharedPrefs.INSTANCE.getLoginToken(getApplicationContext()));

            File f = new File(imageUrl);
            if (!f.exists()) {
                throw new FileNotFoundException();
            }

            // Only files over 512000 bytes are shrunk in place, and paths containing ".pdf"
            // anywhere, matched case-sensitively, are skipped.
            if (f.length() > ImageUtils.FIVE_HUNDRED_KB) {
                Crashlytics.log("compressing image");
                if (!imageUrl.contains(".pdf")) {
                    ImageUtils.compress(imageUrl);
                }
            }

            // A value of 1 sends CryptoUtils.decrypt of the file; any other value sends the raw
            // file bytes.
            if (syncBean.getEncryptionValue() == 1) {
                connection.getOutputStream().write(CryptoUtils.decrypt(f));
            } else {
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;
                ByteArrayOutputStream output = null;
                InputStream in = null;

                // Every read or close error, including a file missing at this point, is rethrown
                // as a plain IOException. It therefore reaches the generic handler, which retries
                // without deleting, not the FileNotFoundException one.
                try {
                    output = new ByteArrayOutputStream();
                    try {
                        in = new FileInputStream(f);
                    } catch (FileNotFoundException e1) {
                        throw new FileNotFoundException();
                    }
                    while ((read = in.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    throw new IOException();
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            throw new IOException();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            throw new IOException();
                        }
                    }
                }

                connection.getOutputStream().write(output.toByteArray());
            }
            // Closing the output stream completes the body; getResponseCode then waits for the
            // reply.
            connection.getOutputStream().close();

            int statusCode = connection.getResponseCode();
            Crashlytics.log("response code received :: " + statusCode);
            // Only 200 and 400 are acted on; any other status ends the chain with the record still
            // in the table.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader streamReader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder responseStrBuilder = new StringBuilder();

                String inputStr;
                while ((inputStr = streamReader.readLine()) != null) {
                    responseStrBuilder.append(inputStr).append('\n');
                }
                streamReader.close();
                connection.disconnect();
                // Lines were joined with '\n'; a non-JSON body throws JSONException, which ends
                // the chain.
                JSONObject jsonObject = new JSONObject(responseStrBuilder.toString());
                Log.e("imageuploadresponse", responseStrBuilder.toString());
                Crashlytics.log("imageuploadresponse " + responseStrBuilder.toString());


                // A 200 without an errorCode field does nothing further: the record stays and no
                // next upload starts.
                if (jsonObject.has(ERROR_CODE)) {
                    String error_code = jsonObject.getString(ERROR_CODE);
                    // A non-numeric errorCode throws NumberFormatException, which the generic
                    // catch handles as a retry.
                    int errCode = Integer.parseInt(error_code);
                    Crashlytics.log("error code received :: " + errCode);
                    if (errCode == 204 || errCode == 406) {
                        goldenGateDb.deleteRow(syncBean.getSyncId());
                        // Gallery documents keep their local file; other files are removed with
                        // the row.
                        if (!syncBean.isGalleryUploadDoc())
                            new File(imageUrl).delete();
                        // The next record is fetched starting from this sync id with the count
                        // reset to 0.
                        upload(syncBean.getSyncId(), 0);
                    } else {
                        int retryId;

                        if (syncBean != null && syncBean.getSyncId() > 0) {
                            retryId = syncBean.getSyncId();
                        } else {
                            retryId = id;
                        }

                        exceptionCount++;
                        if (exceptionCount > 5) {
                            Crashlytics.logException(new Exception("image will be submitted in some time " + exceptionCount + " errorcode " + errCode));
                            showToast(getString(R.string.default_sync_error));
                            return;
                        } else {
                            upload(retryId, exceptionCount);
                        }
                    }
                }
            } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                Log.e("imageuploadresponse", "image sync got bad request (deleted)" + statusCode);
                Crashlytics.logException(new Exception("image sync got bad request"));
                // A 400 drops the record and its file the same way and continues with the next
                // record at count 0.
                goldenGateDb.deleteRow(syncBean.getSyncId());
                if (!syncBean.isGalleryUploadDoc())
                    new File(imageUrl).delete();
                connection.disconnect();
                upload(syncBean.getSyncId(), 0);
            }
        } catch (FileNotFoundException e) {
            if (connection != null) {
                connection.disconnect();
            }
            Crashlytics.log(e.toString());
            // Unlike the generic catch, this branch deletes the record before retrying.
            goldenGateDb.deleteRow(syncBean.getSyncId());
            int retryId;

            if (syncBean != null && syncBean.getSyncId() > 0) {
                retryId = syncBean.getSyncId();
            } else {
                retryId = id;
            }

            exceptionCount++;
            if (exceptionCount > 5) {
                Crashlytics.logException(new Exception("image will be submitted in some time " + exceptionCount + " file not found"));
                showToast(getString(R.string.default_sync_error));
            } else {
                upload(retryId, exceptionCount);
            }
            Log.e("Exception", " FileNotFoundException", e);
        } catch (JSONException e) {
            Crashlytics.logException(e);
            Log.e("Exception", "Json parsing exception", e);
        } catch (ConnectException e) {
            Crashlytics.logException(e);
            Log.e("Exception", "Connect exception", e);
            showToast(getString(R.string.timeout_error));
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            Crashlytics.log("exception :: " + e);
            Log.e("Exception", " Exception", e);
            if (imageUrl == null) {
                goldenGateDb.deleteRow(syncBean.getSyncId());
            }
            int retryId;

            if (syncBean != null && syncBean.getSyncId() > 0) {
                retryId = syncBean.getSyncId();
            } else {
                retryId = id;
            }

            exceptionCount++;
            if (exceptionCount > 5) {
                Crashlytics.logException(new Exception("image will be submitted in some time " + exceptionCount + " due to exception " + e));
                showToast(getString(R.string.default_sync_error));
            } else {
                upload(retryId, exceptionCount);
            }
        } finally {
            // Every path that recurses has already disconnected, so this mainly closes paths that
            // end without another upload; it runs only after any recursive call returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void showToast(final String message) {
        // onHandleIntent runs off the main thread, so the toast is posted to the main looper.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(SyncService.this, message, Toast.LENGTH_LONG)
                        .show();
            }

        });
    }

    private SyncBean getImageData(int id) {
        if (goldenGateDb == null)
            goldenGateDb = GoldenGateDb.getInstance(this);
        // Looks up a record of type "image" using this id and the user id stored in shared
        // preferences; upload treats null as the end of the chain.
        return goldenGateDb.getFirstRecordFromDbTest(IMAGE_DATA_TYPE, id, GoldenGateSharedPrefs.INSTANCE.getUserId(getApplicationContext()));
    }
}
