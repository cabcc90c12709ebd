/*
 * Holds the images of one upload slot. Camera and gallery picks start with pending state
 * (mPendingSource, mPendingCapturePath) set before startActivityForResult. setImageAfterCapture
 * later reads and clears that state, so it belongs after a start. Each added image extends four
 * lists in the same order (path, extension, MIME type, preview) and adds a thumbnail to
 * llImageContainer, so index i means the same image everywhere; removing a thumbnail removes that
 * index from all of them. mSubmissionKeyValue, from the spinner or the setter, names new files,
 * and changing it through the spinner deletes the current images. Location requests go through
 * PhotoLocation and are tied to capture starts and image adds.
 */
package com.paytm.goldengate.onBoardMerchant.widget;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.main.fragments.AbsDynamicImageUploadFragment;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Image slot built by AbsDynamicImageUploadFragment. View type 0 is a plain photo slot; view type
 * 1 adds a spinner of document types, whose selected key becomes the submitted document value.
 * A slot holds one image, or up to maxDocCount when several documents are allowed (0 means no
 * limit). Images come from the camera or, when supported, from the gallery (images or PDF); both
 * return to the fragment under request code "3" followed by the slot id.
 */
public class DynamicImageUploadView extends ImageUploadView implements LocationListener {

    /**
     * Values for the viewType constructor argument.
     */
    public static final int VIEW_TYPE_IMAGE = 0;
    public static final int VIEW_TYPE_SPINNER = 1;

    /**
     * One spinner entry: the key is submitted, the value is shown.
     */
    public static class SpinnerValue {
        private String submissionKey;
        private String submissionValue;

        public void addSubmissionKey(String submissionKey) {
            this.submissionKey = submissionKey;
        }

        public void addSubmissionValue(String submissionValue) {
            this.submissionValue = submissionValue;
        }

        public String getSubmissionKey() {
            return submissionKey;
        }

        public String getSubmissionValue() {
            return submissionValue;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows toString, so the spinner shows the value and the key stays
            // hidden.
            return submissionValue;
        }
    }

    /**
     * Told when the user picks a document type, after the slot has taken the new key.
     */
    public interface OnSpinnerSelectedChange {
        void onSelectionChange(int selection, DynamicImageUploadView changedView);
    }

    /**
     * Which picker was launched last. It is set just before startActivityForResult and reset when
     * the result arrives.
     */
    private static final int SOURCE_NONE = 0;
    private static final int SOURCE_CAMERA = 1;
    private static final int SOURCE_GALLERY = 2;

    /**
     * Starts the pickers so their results come back through the fragment, and handles location
     * requests for this view.
     */
    private final AbsDynamicImageUploadFragment mFragment;
    private final int mViewType;
    /**
     * A null list becomes an empty one so the adapter and get(position) work.
     */
    private final ArrayList<SpinnerValue> mSpinnerValues;
    private final boolean isGallerySupported;
    private final boolean isMultipleDocAllowed;
    /**
     * Only used when isMultipleDocAllowed; any value of 0 or below means no limit, because
     * canAddImage needs it to be above 0.
     */
    private final int mMaxDocCount;

    private TextView mTitleTv;
    private Spinner mSpinner;
    private LinearLayout llImageContainer;
    private TextView mErrorTv;

    private String mTitle = "";
    private boolean isOptional;
    private String mSubmissionKeyName;
    /**
     * Document value, from the spinner or setmSubmissionKeyValue. It names new image files and
     * decides whether the placeholder is selected.
     */
    private String mSubmissionKeyValue;
    /**
     * Null until the spinner first selects an entry; onItemSelected uses this to tell the first
     * selection from a change.
     */
    private String mSelectedValue;
    private OnSpinnerSelectedChange mSelectionchangeListener;

    /**
     * These four lists always have the same size and order, and each matches the children of
     * llImageContainer.
     */
    private final ArrayList<String> imagePathArrayList = new ArrayList<>();
    private final ArrayList<String> mFileTypeArrayList = new ArrayList<>();
    private final ArrayList<String> mMimeTypeArrayList = new ArrayList<>();
    private final ArrayList<Bitmap> mImages = new ArrayList<>();
    private boolean isFromGallery;

    private int mPendingSource = SOURCE_NONE;
    /**
     * Absolute path the camera writes to; cleared once the result is handled.
     */
    private String mPendingCapturePath;

    private final DynamicImageView.PhotoLocation mPhotoLocation;
    private String latitudeJsonKey;
    private String longitudeJsonKey;

    public DynamicImageUploadView(AbsDynamicImageUploadFragment fragment, int viewType,
                                  ArrayList<SpinnerValue> spinnerValues, boolean isGallerySupported,
                                  boolean isMultipleDocAllowed, int maxDocCount) {
        super(fragment.getActivity());
        mFragment = fragment;
        mViewType = viewType;
        mSpinnerValues = spinnerValues != null ? spinnerValues : new ArrayList<SpinnerValue>();
        this.isGallerySupported = isGallerySupported;
        this.isMultipleDocAllowed = isMultipleDocAllowed;
        mMaxDocCount = maxDocCount;
        // Passes location listener registration on to the fragment.
        mPhotoLocation = new DynamicImageView.PhotoLocation(this, new DynamicImageView.LocationInterface() {
            @Override
            public void setLocationRequest(LocationListener listener) {
                mFragment.setLocationRequest(listener);
            }

            @Override
            public void removeLocationRequest(LocationListener listener) {
                mFragment.removeLocationRequest(listener);
            }
        });
        // Called last so that the view type, spinner values and gallery flag are all set before
        // inflateView reads them.
        inflateView();
    }

    private void inflateView() {
        setOrientation(VERTICAL);
        // Inflated into this view, so the findViewById calls below find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_image_upload_view, this, true);
        mTitleTv = (TextView) findViewById(R.id.image_upload_title_tv);
        mSpinner = (Spinner) findViewById(R.id.image_upload_spinner);
        llImageContainer = (LinearLayout) findViewById(R.id.image_upload_container);
        mErrorTv = (TextView) findViewById(R.id.image_upload_error_tv);
        ImageView cameraIv = (ImageView) findViewById(R.id.image_upload_camera_iv);
        ImageView galleryIv = (ImageView) findViewById(R.id.image_upload_gallery_iv);

        cameraIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canAddImage()) {
                    startCamera();
                }
            }
        });
        // The gallery icon is shown and wired only when supported; otherwise it keeps the layout's
        // visibility.
        if (isGallerySupported) {
            galleryIv.setVisibility(VISIBLE);
            galleryIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canAddImage()) {
                        startGallery();
                    }
                }
            });
        }
        if (mViewType == VIEW_TYPE_SPINNER) {
            setupSpinner();
        }
    }

    private void setupSpinner() {
        mSpinner.setVisibility(VISIBLE);
        ArrayAdapter<SpinnerValue> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, mSpinnerValues);
        // Drop-down rows use the platform single-choice layout, so the selected entry shows as
        // checked.
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerValue value = mSpinnerValues.get(position);
                // On the first selection mSelectedValue is still null, so previousKey is null and
                // no images are cleared. Later, moving from key A to key B deletes them, while
                // picking A again keeps them.
                String previousKey = mSelectedValue != null ? mSubmissionKeyValue : null;
                mSubmissionKeyValue = value.getSubmissionKey();
                mSelectedValue = value.getSubmissionValue();
                // Images taken for another document type no longer match it.
                if (previousKey != null && !previousKey.equals(mSubmissionKeyValue)) {
                    onSelectionChanged();
                }
                setErrorText("");
                // The listener is called after the slot has its new key and value.
                if (mSelectionchangeListener != null) {
                    mSelectionchangeListener.onSelectionChange(position, DynamicImageUploadView.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The slot is shown and its images are cleared, for example when it turns into the back side
     * of a newly chosen document.
     */
    public void onSelectionChanged() {
        setVisibility(VISIBLE);
        // Files are deleted from disk, not only removed from the lists.
        for (String path : imagePathArrayList) {
            new File(path).delete();
        }
        imagePathArrayList.clear();
        mFileTypeArrayList.clear();
        mMimeTypeArrayList.clear();
        mImages.clear();
        llImageContainer.removeAllViews();
        isFromGallery = false;
        mPhotoLocation.clear();
        setErrorText("");
    }

    private boolean isPlaceholderSelected() {
        // Both an empty key and DROP_DOWN_FIRST_VALUE (any case) count as nothing chosen.
        return TextUtils.isEmpty(mSubmissionKeyValue)
                || Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(mSubmissionKeyValue);
    }

    private boolean canAddImage() {
        if (mViewType == VIEW_TYPE_SPINNER && isPlaceholderSelected()) {
            setErrorText(getContext().getString(R.string.image_upload_select_first));
            return false;
        }
        // Example: with a limit of 3 and 3 images, the add is refused and the message shows 3. A
        // single-image slot is never refused here, because addImage replaces its image.
        if (isMultipleDocAllowed && mMaxDocCount > 0 && imagePathArrayList.size() >= mMaxDocCount) {
            setErrorText(getContext().getString(R.string.image_upload_max_reached, mMaxDocCount));
            return false;
        }
        return true;
    }

    private int getCaptureRequestCode() {
        // The decimal id with "3" in front, for example id 12 gives "312", which becomes 312.
        return Integer.parseInt("3" + getId());
    }

    private void startCamera() {
        // The file is named with the document value and created before the intent, so the camera
        // has a path to write to.
        File file = DynamicImageView.createImageFile(getContext(), null, mSubmissionKeyValue, ".jpg");
        if (file == null) {
            setErrorText(getContext().getString(R.string.image_upload_file_error));
            return;
        }
        Intent intent = DynamicImageView.buildCameraIntent(getContext(), file);
        if (intent == null) {
            setErrorText(getContext().getString(R.string.image_upload_no_camera));
            return;
        }
        // Pending state is set only after both the file and the intent exist, so a failed start
        // leaves the earlier state as it was.
        mPendingSource = SOURCE_CAMERA;
        mPendingCapturePath = file.getAbsolutePath();
        // Updates start with the capture so that a fix may be ready when addImage calls
        // fixLocationForPhoto.
        mPhotoLocation.requestLocationUpdates();
        mFragment.startActivityForResult(intent, getCaptureRequestCode());
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.resolveActivity(getContext().getPackageManager()) == null) {
            setErrorText(getContext().getString(R.string.image_upload_no_gallery));
            return;
        }
        // No capture path is needed; the result carries a content Uri instead.
        mPendingSource = SOURCE_GALLERY;
        mPhotoLocation.requestLocationUpdates();
        // Uses the same request code as the camera; mPendingSource tells the two results apart.
        mFragment.startActivityForResult(intent, getCaptureRequestCode());
    }

    @Override
    public void setImageAfterCapture(Intent data) {
        Uri pickedUri = data != null ? data.getData() : null;
        // When no source is recorded, a Uri in the result means a gallery pick. For example,
        // SOURCE_NONE with a Uri goes to the gallery branch, and SOURCE_NONE without one uses
        // mPendingCapturePath.
        boolean fromGallery = mPendingSource == SOURCE_GALLERY
                || (mPendingSource == SOURCE_NONE && pickedUri != null);
        // Reset before handling, so a later result is not read with stale state.
        mPendingSource = SOURCE_NONE;
        if (fromGallery) {
            if (pickedUri != null) {
                addPickedDocument(pickedUri);
            }
        } else if (mPendingCapturePath != null) {
            File file = new File(mPendingCapturePath);
            // A missing or empty file, for example after a cancelled capture, adds nothing; the
            // path is cleared either way.
            if (file.exists() && file.length() > 0) {
                Bitmap preview = DynamicImageView.decodePreview(mPendingCapturePath);
                if (preview != null) {
                    // The preview is decoded before encryptIfEnabled runs on the file.
                    DynamicImageView.encryptIfEnabled(getContext(), mPendingCapturePath);
                    addImage(mPendingCapturePath, "", "", preview, false);
                } else {
                    setErrorText(getContext().getString(R.string.image_upload_file_error));
                }
            }
            mPendingCapturePath = null;
        }
    }

    /**
     * Copies the picked document into the docs directory, so it stays readable until the sync
     * service uploads it.
     */
    private void addPickedDocument(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        // Fallbacks: no MIME type gives "image/jpeg", and an unknown extension gives "jpg". For
        // example, "application/pdf" maps to "pdf" and gets a drawn preview.
        String mimeType = resolver.getType(uri);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg";
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (TextUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        File file = DynamicImageView.createImageFile(getContext(), null, mSubmissionKeyValue, "." + extension);
        // The file is created first and then filled; either step failing shows the file error.
        if (file == null || !copy(resolver, uri, file)) {
            setErrorText(getContext().getString(R.string.image_upload_file_error));
            return;
        }
        // A PDF cannot be decoded as a bitmap, so a grey tile labelled "PDF" is drawn for it.
        Bitmap preview = "pdf".equalsIgnoreCase(extension)
                ? makeDocumentPreview(extension.toUpperCase())
                : DynamicImageView.decodePreview(file.getAbsolutePath());
        // A picked file whose preview cannot be made is deleted, so nothing undisplayed is left in
        // the docs directory.
        if (preview == null) {
            file.delete();
            setErrorText(getContext().getString(R.string.image_upload_file_error));
            return;
        }
        DynamicImageView.encryptIfEnabled(getContext(), file.getAbsolutePath());
        addImage(file.getAbsolutePath(), extension, mimeType, preview, true);
    }

    private boolean copy(ContentResolver resolver, Uri uri, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", "document copy exception", e);
            return false;
        } finally {
            // Both streams are closed here. A failure to close is only logged and does not change
            // the result.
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

    private Bitmap makeDocumentPreview(String label) {
        // 80 dp in pixels. For example, at density 2.0 the tile is 160 px, the text 40 px, and the
        // baseline is moved down by about 13 px to centre the text.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, size / 2f, size / 2f + paint.getTextSize() / 3f, paint);
        return bitmap;
    }

    private void addImage(String path, String fileType, String mimeType, Bitmap preview, boolean fromGallery) {
        if (!isMultipleDocAllowed) {
            // A single-image slot keeps only the newest image.
            for (String old : imagePathArrayList) {
                new File(old).delete();
            }
            imagePathArrayList.clear();
            mFileTypeArrayList.clear();
            mMimeTypeArrayList.clear();
            mImages.clear();
            llImageContainer.removeAllViews();
        }
        // All four lists grow together so they stay aligned with the thumbnails.
        imagePathArrayList.add(path);
        mFileTypeArrayList.add(fileType);
        mMimeTypeArrayList.add(mimeType);
        mImages.add(preview);
        // Reflects only the newest image.
        isFromGallery = fromGallery;

        final ImageView thumbnail = new ImageView(getContext());
        // 80 dp square thumbnail with a right margin of one eighth, which is 10 dp.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 8;
        thumbnail.setLayoutParams(params);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setImageBitmap(preview);
        thumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRemove(thumbnail);
            }
        });
        llImageContainer.addView(thumbnail);
        setErrorText("");
        // Asks PhotoLocation to fix the location for the photo just added.
        mPhotoLocation.fixLocationForPhoto(getContext());
    }

    private void confirmRemove(final View thumbnail) {
        new AlertDialog.Builder(mFragment.getActivity())
                .setTitle(R.string.image_upload_remove_title)
                .setPositiveButton(R.string.image_upload_remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index comes from where the thumbnail sits now, because earlier
                        // removals shift positions; the lists share that index.
                        int index = llImageContainer.indexOfChild(thumbnail);
                        if (index >= 0) {
                            new File(imagePathArrayList.get(index)).delete();
                            imagePathArrayList.remove(index);
                            mFileTypeArrayList.remove(index);
                            mMimeTypeArrayList.remove(index);
                            mImages.remove(index);
                            llImageContainer.removeViewAt(index);
                            // Recomputed from the newest remaining image. Camera photos store ""
                            // as their type and gallery picks store an extension, so removing a
                            // gallery PDF that sat after a camera photo gives false.
                            isFromGallery = !TextUtils.isEmpty(getmFileType());
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Also tells PhotoLocation whether the slot holds any image.
        mPhotoLocation.onLocationChanged(location, !mImages.isEmpty());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Location updates stop when the view leaves the window.
        mPhotoLocation.removeLocationUpdates();
        super.onDetachedFromWindow();
    }

    private boolean isCaptureLaterSelected() {
        // Matches the chosen entry's shown text against the "capture later" string, ignoring case.
        return !TextUtils.isEmpty(mSelectedValue)
                && getContext().getString(R.string.capture_later).equalsIgnoreCase(mSelectedValue);
    }

    /**
     * Hidden and optional slots always pass. A spinner slot needs a document type, and every other
     * slot needs an image unless "capture later" was chosen.
     */
    @Override
    public boolean checkValidation() {
        if (getVisibility() != VISIBLE || isOptional) {
            return true;
        }
        if (mViewType == VIEW_TYPE_SPINNER && isPlaceholderSelected()) {
            return false;
        }
        // Example: a visible, required slot with a real document type and no images fails unless
        // its shown value is "capture later".
        return isCaptureLaterSelected() || !imagePathArrayList.isEmpty();
    }

    @Override
    public void onValidationFailed() {
        // Uses the same test as checkValidation, so the message matches the reason for failing:
        // choose a type first, or add an image.
        if (mViewType == VIEW_TYPE_SPINNER && isPlaceholderSelected()) {
            setErrorText(getContext().getString(R.string.please_select) + " " + mTitle);
        } else {
            setErrorText(getContext().getString(R.string.please_add) + " " + mTitle);
        }
    }

    private void setErrorText(String text) {
        mErrorTv.setText(text);
        // Empty text hides the error view; any other text shows it.
        mErrorTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * The newest image's preview, or null while the slot has none.
     */
    public Bitmap getImage() {
        // Reads the last element, which is the image added most recently.
        return mImages.isEmpty() ? null : mImages.get(mImages.size() - 1);
    }

    public String getImagePath() {
        return imagePathArrayList.isEmpty() ? null : imagePathArrayList.get(imagePathArrayList.size() - 1);
    }

    /**
     * Index-aligned with the children of getLlImageContainer and with the file and MIME type
     * lists.
     */
    public ArrayList<String> getImagePathArrayList() {
        // Returns the list field itself, so changes to it are seen by this view.
        return imagePathArrayList;
    }

    public ArrayList<String> getmFileTypeArrayList() {
        return mFileTypeArrayList;
    }

    public ArrayList<String> getmMimeTypeArrayList() {
        return mMimeTypeArrayList;
    }

    /**
     * File type (extension) of the newest image; "" for camera photos.
     */
    public String getmFileType() {
        return mFileTypeArrayList.isEmpty() ? "" : mFileTypeArrayList.get(mFileTypeArrayList.size() - 1);
    }

    public String getmMimeType() {
        return mMimeTypeArrayList.isEmpty() ? "" : mMimeTypeArrayList.get(mMimeTypeArrayList.size() - 1);
    }

    /**
     * "true" when the newest image was picked from the gallery, as stored in the sync table.
     */
    public String isFromGallery() {
        // Returned as a String rather than a boolean.
        return String.valueOf(isFromGallery);
    }

    public ViewGroup getLlImageContainer() {
        return llImageContainer;
    }

    public boolean isMultipleDocAllowed() {
        return isMultipleDocAllowed;
    }

    /**
     * The shown text of the chosen spinner entry, or null for a slot without a spinner.
     */
    public String getSelectedValue() {
        return mSelectedValue;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String title) {
        mTitle = title;
        // Stores the title for the validation messages and shows it.
        mTitleTv.setText(title);
    }

    public void setText(String text) {
        // Same as setmTitle.
        setmTitle(text);
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public void setmSelectionchangeListener(OnSpinnerSelectedChange listener) {
        mSelectionchangeListener = listener;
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

    /**
     * A plain slot without a document value has nothing to submit its image under, so it stays
     * hidden until it gets one.
     */
    public void setmSubmissionKeyValue(String submissionKeyValue) {
        mSubmissionKeyValue = submissionKeyValue;
        // Visibility of spinner slots is not changed here.
        if (mViewType != VIEW_TYPE_SPINNER) {
            // Example: a plain slot given "" or null is hidden, and so checkValidation passes it;
            // given a value, it is shown.
            setVisibility(TextUtils.isEmpty(submissionKeyValue) ? GONE : VISIBLE);
        }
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
     * The location taken with the images (see DynamicImageView.PhotoLocation.getLocation).
     */
    public DynamicImageView.DLocation getLocation() {
        return mPhotoLocation.getLocation();
    }
}
