package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.model.SubmissionImageModel;
import com.paytm.goldengate.sync.ImageUtils;
import com.paytm.goldengate.utilities.CryptoUtils;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo field of a dynamic form: a title, a preview that opens the camera when tapped, and an
 * error line. The photo is written to a file in the hidden docs directory
 * (Utils.getExternalStoragePath), and the camera result comes back to the owning fragment under
 * request code "3" followed by this view's id. The fragment then calls setImageAfterCapture, which
 * reads the file back. When location is required, the view asks the fragment for location
 * updates through LocationInterface and keeps the fix taken with the photo.
 */
public class DynamicImageView extends LinearLayout implements View.OnClickListener, LocationListener {

    /**
     * Authority of the FileProvider that hands capture files to the camera app: the package name
     * plus this suffix. The manifest must declare a provider with the same authority and the
     * paths in res/xml/image_capture_paths.xml.
     */
    public static final String FILE_PROVIDER_SUFFIX = ".imagecapture";

    /**
     * Implemented by the fragment hosting the view, which owns the Google API client.
     */
    public interface LocationInterface {
        void setLocationRequest(LocationListener locationListener);

        void removeLocationRequest(LocationListener locationListener);
    }

    /**
     * A fix as the decimal strings sent in the request JSON.
     */
    public static class DLocation {
        private String latitude;
        private String longitude;

        public DLocation(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    /**
     * The location kept with a view's photos: while a photo waits for a fix, the view asks its host
     * for location updates, and the fix taken with the photo is kept.
     */
    public static class PhotoLocation {
        private final LocationListener mListener;
        private final LocationInterface mLocationInterface;
        private boolean isLocationRequired;
        private boolean isListeningForLocation;
        private DLocation mLastFix;
        private DLocation mLocation;

        /**
         * @param listener          the view, which passes its fixes on to onLocationChanged
         * @param locationInterface the host that requests the updates, or null
         */
        public PhotoLocation(LocationListener listener, LocationInterface locationInterface) {
            mListener = listener;
            mLocationInterface = locationInterface;
        }

        public boolean isLocationRequired() {
            return isLocationRequired;
        }

        public void setLocationRequired(boolean locationRequired) {
            isLocationRequired = locationRequired;
            if (!locationRequired) {
                removeLocationUpdates();
            }
        }

        public void requestLocationUpdates() {
            if (isLocationRequired && mLocationInterface != null && !isListeningForLocation) {
                mLocationInterface.setLocationRequest(mListener);
                isListeningForLocation = true;
            }
        }

        public void removeLocationUpdates() {
            if (mLocationInterface != null && isListeningForLocation) {
                mLocationInterface.removeLocationRequest(mListener);
            }
            isListeningForLocation = false;
        }

        /**
         * Keeps the latest fix as the photo's location. Without one yet, the last known device
         * location stands in and the next fix replaces it.
         */
        public void fixLocationForPhoto(Context context) {
            if (!isLocationRequired) {
                return;
            }
            if (mLastFix != null) {
                mLocation = mLastFix;
                removeLocationUpdates();
            } else {
                mLocation = getLastKnownLocation(context);
                requestLocationUpdates();
            }
        }

        /**
         * @param hasPhoto true when the view holds a photo, which then takes this fix
         */
        public void onLocationChanged(Location location, boolean hasPhoto) {
            if (location == null) {
                return;
            }
            mLastFix = new DLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            if (hasPhoto) {
                mLocation = mLastFix;
                removeLocationUpdates();
            }
        }

        public void clear() {
            mLocation = null;
        }

        /**
         * The location taken with the photo. Without a photo or a fix the coordinates are empty
         * strings, which the request JSON carries as they are.
         */
        public DLocation getLocation() {
            return mLocation != null ? mLocation : new DLocation("", "");
        }
    }

    private Activity mActivity;
    private Fragment mFragment;
    private final PhotoLocation mPhotoLocation;

    private TextView mTitleTv;
    private ImageView mPreviewIv;
    private TextView mErrorTv;

    private String mText = "";
    private boolean isMandatory;
    private boolean isFieldShown = true;
    private boolean isCaptureEnabled = true;
    private String imageName = "";
    private ArrayList<SubmissionImageModel> submissionImageModelList;
    private String mSubmissionKeyName;
    private String mSubmissionKeyValue;
    private String mCustId;

    /**
     * File the camera writes to. Kept as a Uri so a host can save and restore it across process
     * death (FormGenerator.getFilePath/setFilePath).
     */
    private Uri mFileLocation;
    private String mImagePath;
    private Bitmap mImage;

    private String latitudeJsonKey;
    private String longitudeJsonKey;

    public DynamicImageView(Activity activity, Fragment fragment) {
        this(activity, fragment, false);
    }

    /**
     * @param hasExternalTitle true when the screen shows its own caption above this view; the
     *                         view then hides its title line. getText still returns the text for
     *                         error messages.
     */
    public DynamicImageView(Activity activity, Fragment fragment, boolean hasExternalTitle) {
        super(activity);
        mActivity = activity;
        mFragment = fragment;
        mPhotoLocation = new PhotoLocation(this, fragment instanceof LocationInterface ? (LocationInterface) fragment : null);
        inflateView(activity, hasExternalTitle);
    }

    private void inflateView(Context context, boolean hasExternalTitle) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_dynamic_layout_image, this, true);
        mTitleTv = (TextView) findViewById(R.id.widget_dynamic_layout_image_tv);
        mPreviewIv = (ImageView) findViewById(R.id.widget_dynamic_layout_image_iv);
        mErrorTv = (TextView) findViewById(R.id.error_textview_image);
        mTitleTv.setVisibility(hasExternalTitle ? GONE : VISIBLE);
        mPreviewIv.setImageResource(android.R.drawable.ic_menu_camera);
        mPreviewIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        if (!isCaptureEnabled) {
            setErrorText(getContext().getString(R.string.image_upload_select_first));
            return;
        }
        startCapture();
    }

    /**
     * Opens the camera on a new file. A tap on an existing photo takes it again.
     */
    private void startCapture() {
        File file = createImageFile(mActivity, mCustId, mSubmissionKeyValue, ".jpg");
        if (file == null) {
            setErrorText(getContext().getString(R.string.image_upload_file_error));
            return;
        }
        Intent intent = buildCameraIntent(mActivity, file);
        if (intent == null) {
            setErrorText(getContext().getString(R.string.image_upload_no_camera));
            return;
        }
        mFileLocation = Uri.fromFile(file);
        // Location updates start now, so a fix is usually there by the time the photo comes back.
        mPhotoLocation.requestLocationUpdates();
        mFragment.startActivityForResult(intent, getCaptureRequestCode());
    }

    /**
     * "3" followed by the view id, which the hosts parse back into the id.
     */
    private int getCaptureRequestCode() {
        return Integer.parseInt("3" + getId());
    }

    /**
     * Called by the host with the camera result. The photo is read from the capture file, so the
     * Intent may be null. A missing or empty file leaves the previous photo in place.
     */
    public void setImageAfterCapture(Intent data) {
        if (mFileLocation == null || mFileLocation.getPath() == null) {
            return;
        }
        String path = mFileLocation.getPath();
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return;
        }
        Bitmap preview = decodePreview(path);
        if (preview == null) {
            setErrorText(getContext().getString(R.string.image_upload_file_error));
            return;
        }
        encryptIfEnabled(getContext(), path);
        if (mImagePath != null && !mImagePath.equals(path)) {
            // The retaken photo replaces the earlier one.
            new File(mImagePath).delete();
        }
        mImagePath = path;
        setImage(preview);
        setErrorText("");
        mPhotoLocation.fixLocationForPhoto(getContext());
    }

    @Override
    public void onLocationChanged(Location location) {
        mPhotoLocation.onLocationChanged(location, mImage != null);
    }

    @Override
    protected void onDetachedFromWindow() {
        mPhotoLocation.removeLocationUpdates();
        super.onDetachedFromWindow();
    }

    /**
     * No document type is chosen: the photo is cleared and the camera stays closed until one is.
     */
    public void onFirstValueSelectionChanged() {
        clearImage();
        isCaptureEnabled = false;
    }

    /**
     * The document type changed: the photo taken for the previous type is cleared.
     */
    public void onSelectionChanged() {
        clearImage();
        isCaptureEnabled = true;
        setErrorText("");
    }

    private void clearImage() {
        mImagePath = null;
        mPhotoLocation.clear();
        setImage(null);
    }

    public Bitmap getImage() {
        return mImage;
    }

    /**
     * null clears the preview back to the camera icon.
     */
    public void setImage(Bitmap image) {
        mImage = image;
        if (image != null) {
            mPreviewIv.setImageBitmap(image);
        } else {
            mImagePath = null;
            mPreviewIv.setImageResource(android.R.drawable.ic_menu_camera);
        }
    }

    public String getImagePath() {
        return mImagePath;
    }

    public Uri getmFileLocation() {
        return mFileLocation;
    }

    public void setmFileLocation(Uri fileLocation) {
        mFileLocation = fileLocation;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        mTitleTv.setText(text);
    }

    /**
     * Empty text hides the error line.
     */
    public void setErrorText(String text) {
        mErrorTv.setText(text);
        mErrorTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public boolean isFieldShown() {
        return isFieldShown;
    }

    public void setFieldShown(boolean fieldShown) {
        isFieldShown = fieldShown;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public ArrayList<SubmissionImageModel> getSubmissionImageModelList() {
        return submissionImageModelList;
    }

    public void setSubmissionImageModelList(ArrayList<SubmissionImageModel> submissionImageModelList) {
        this.submissionImageModelList = submissionImageModelList;
    }

    public String getmSubmissionKeyName() {
        return mSubmissionKeyName;
    }

    public void setmSubmissionKeyName(String submissionKeyName) {
        mSubmissionKeyName = submissionKeyName;
    }

    public String getmSubmissionKeyValue() {
        return mSubmissionKeyValue;
    }

    public void setmSubmissionKeyValue(String submissionKeyValue) {
        mSubmissionKeyValue = submissionKeyValue;
    }

    /**
     * The merchant's customer id; it prefixes the names of the photo files.
     */
    public void setmCustId(String custId) {
        mCustId = custId;
    }

    public boolean isLocationRequired() {
        return mPhotoLocation.isLocationRequired();
    }

    public void setLocationRequired(boolean locationRequired) {
        mPhotoLocation.setLocationRequired(locationRequired);
    }

    public String getLatitudeJsonKey() {
        return latitudeJsonKey;
    }

    public void setLatitudeJsonKey(String latitudeJsonKey) {
        this.latitudeJsonKey = latitudeJsonKey;
    }

    public String getLongitudeJsonKey() {
        return longitudeJsonKey;
    }

    public void setLongitudeJsonKey(String longitudeJsonKey) {
        this.longitudeJsonKey = longitudeJsonKey;
    }

    /**
     * The location taken with the current photo (see PhotoLocation.getLocation).
     */
    public DLocation getLocation() {
        return mPhotoLocation.getLocation();
    }

    // ------------------------------------------------------------------------------------------
    // Capture helpers, shared with the image upload views.
    // ------------------------------------------------------------------------------------------

    /**
     * A new empty file in the hidden docs directory, named from the customer id, the document
     * and the time, or null when the directory cannot be made.
     */
    public static File createImageFile(Context context, String custId, String document, String extension) {
        File dir = new File(Utils.getExternalStoragePath(context));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(custId)) {
            name.append(custId).append('_');
        }
        if (!TextUtils.isEmpty(document)) {
            name.append(document.replaceAll("[^A-Za-z0-9]", "")).append('_');
        }
        name.append(System.currentTimeMillis()).append(extension);
        return new File(dir, name.toString());
    }

    /**
     * Camera intent that writes to the file through the FileProvider, or null when no camera app
     * can take it. When the default camera is enforced for the agent, the intent goes to the
     * system camera app only.
     */
    public static Intent buildCameraIntent(Context context, File file) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        } catch (IllegalArgumentException e) {
            Log.e("Exception", "file provider exception", e);
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The clip data carries the write grant to the camera app on every API level.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> cameras = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (cameras == null || cameras.isEmpty()) {
            return null;
        }
        if (Utils.isDefaultCameraEnabled(context)) {
            String systemCamera = null;
            for (ResolveInfo info : cameras) {
                if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    systemCamera = info.activityInfo.packageName;
                    break;
                }
            }
            if (systemCamera == null) {
                return null;
            }
            intent.setPackage(systemCamera);
        }
        return intent;
    }

    /**
     * A preview bitmap of about 480 px on its longer side, or null when the file is no image.
     */
    public static Bitmap decodePreview(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (sampleSize * 2) >= 480) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * With image encryption switched on, the file in the docs directory is replaced by its
     * encrypted form, which SyncService decrypts before upload. Images are shrunk first by
     * ImageUtils; other files (PDF) are encrypted as they are.
     */
    public static void encryptIfEnabled(Context context, String path) {
        if (!"true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(context))) {
            return;
        }
        if (!path.toLowerCase().endsWith(".pdf")) {
            ImageUtils.compress(path, context);
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            in = new FileInputStream(file);
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
            in.close();
            in = null;
            out = new FileOutputStream(file);
            out.write(CryptoUtils.encrypt(data));
        } catch (Exception e) {
            Log.e("Exception", "file encryption exception", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Log.e("Exception", "file close exception", e);
            }
        }
    }

    /**
     * The newest last known fix of the GPS or network provider, or null without one or without
     * the location permission.
     */
    public static DLocation getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e("Exception", "last known location exception", e);
            }
        }
        return best == null ? null
                : new DLocation(String.valueOf(best.getLatitude()), String.valueOf(best.getLongitude()));
    }
}
