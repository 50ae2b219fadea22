/*
 * Static image utilities for the app: starting gallery-pick, camera-capture and crop activities,
 * writing, downsampling and rotating bitmaps, and loading URL or resource images into views
 * through Glide, optionally cut to a circle or given rounded corners. The capture and crop
 * starters share the static imageFile, which they point at a newly created file that the launched
 * activity writes into. The caller reads imageFile back in onActivityResult for request code 1
 * (capture) or 3 (crop). Picks use request code 2 and return the chosen image in the result Intent
 * instead. The Glide loaders cache source data on disk and give the error image only for failed
 * loads.
 */
package com.dorvevel.risingvideo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Helper class for handling images.
 */

public class ImageHelper {
    private static final String TAG = ImageHelper.class.getSimpleName();

    /**
     * Output file of the most recent captureImage or cropImage call; each call replaces it.
     * Passing imageFile as cropImage's input still works, because the argument is evaluated before
     * cropImage overwrites the field.
     */
    public static File imageFile;

    /**
     * Returns false when no activity handles ACTION_PICK instead of letting the exception escape;
     * the chosen image comes back in onActivityResult with request code 2.
     */
    public static boolean pickImage(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 2);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Fragment variant: the result goes to the fragment's onActivityResult with request code 2,
     * and a failure is also printed.
     */
    public static boolean pickImage(Fragment fragment) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 2);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false, leaving imageFile unchanged, when no camera app can take the capture intent.
     * Otherwise it creates the output file first, because the camera writes the photo to the
     * EXTRA_OUTPUT Uri rather than returning it, and starts the request with code 1.
     */
    public static boolean captureImage(Activity activity) {
        if(!isCameraAvailable(activity)) {
            return false;
        }
        imageFile = StorageUtils.createImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // FileProvider gives the camera app a content Uri for the app's file; the authority string
        // must equal the provider authority declared for the app, or getUriForFile fails.
        Uri outputUri = FileProvider.getUriForFile(activity, "com.dorvevel.risingvideo.provider", imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, 1);
        return true;
    }

    /**
     * Fragment variant; the camera check uses the host activity, so the fragment must be attached
     * when this is called.
     */
    public static boolean captureImage(Fragment fragment) {
        if(!isCameraAvailable(fragment.getActivity())) {
            return false;
        }
        imageFile = StorageUtils.createImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri = FileProvider.getUriForFile(fragment.getContext(), "com.dorvevel.risingvideo.provider", imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        fragment.startActivityForResult(intent, 1);
        return true;
    }

    /**
     * True when at least one installed activity resolves the capture intent, so callers can report
     * failure before any ActivityNotFoundException.
     */
    private static boolean isCameraAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Starts the crop activity on inputImage with a 1:1 aspect ratio and a 300 by 300 result,
     * using request code 3. The result is written to a new file that is stored in imageFile.
     * return-data false makes the cropper write to EXTRA_OUTPUT instead of putting a bitmap in the
     * Intent. Exceptions propagate, such as ActivityNotFoundException when no app handles the crop
     * action.
     */
    public static void cropImage(Activity activity, File inputImage) throws Exception {
        // Create an image file to store the cropped image.
        imageFile = StorageUtils.createImageFile();
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(StorageUtils.getImageUri(inputImage), "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtils.getImageUri(imageFile));
        // Start implicit intent.
        activity.startActivityForResult(cropIntent, 3);
    }

    /**
     * Same as the Activity variant, but it asks for a 150 by 150 output and sends the result to
     * the fragment.
     */
    public static void cropImage(Fragment fragment, File inputImage) throws Exception {
        // Create an image file to store the cropped image.
        imageFile = StorageUtils.createImageFile();
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(StorageUtils.getImageUri(inputImage), "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 150);
        cropIntent.putExtra("outputY", 150);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtils.getImageUri(imageFile));
        // Start implicit intent.
        fragment.startActivityForResult(cropIntent, 3);
    }

    /**
     * Writes to a newly created image file; the null and failure rules are those of
     * saveBitmapToFile.
     */
    public static File saveBitmap(Bitmap bitmap) {
        return saveBitmapToFile(bitmap, null);
    }

    /**
     * Returns the written file, or null when bitmap is null or opening, compressing or closing
     * fails. A null or empty targetFileName creates a new file; otherwise the name is used as the
     * path. JPEG at quality 100 trades file size for the least loss.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String targetFileName) {
        File targetFile = null;
        if(bitmap != null) {
            try {
                File outputFile = TextUtils.isEmpty(targetFileName) ? StorageUtils.createImageFile() : new File(targetFileName);
                FileOutputStream stream = new FileOutputStream(outputFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                } finally {
                    // Runs even when compress or flush throws, so the stream is not left open;
                    // targetFile is assigned only after the write and close both succeed.
                    stream.close();
                }
                targetFile = outputFile;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return targetFile;
    }

    /**
     * Decodes sourceImage downsampled so its longer side comes near the session maximums, then
     * saves it as a new JPEG through saveBitmap. Returns null when the second decode yields no
     * bitmap.
     */
    public static File compressImage(File sourceImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        String src = sourceImage.getAbsolutePath();
        BitmapFactory.decodeFile(src, options);

        int w = options.outWidth;
        int h = options.outHeight;
        float ww = Constants.SessionState.MAX_IMAGE_WIDTH;
        float hh = Constants.SessionState.MAX_IMAGE_HEIGHT;

        // Example: for a 4000×3000 photo and a maximum width of 1000, be = (int)(4000 / 1000) = 4,
        // decoding about 1000×750. A square image matches neither branch and stays at 1. The cast
        // truncates, so 1999 / 1000 gives 1. The decoder itself rounds the factor down to a power
        // of two, so a factor of 3 acts as 2.
        int be = 1;//be=1表示不缩放
        if (w > h && w > ww) {
            be = (int) (w / ww);
        } else if (w < h && h > hh) {
            be = (int) (h / hh);
        }
        // Keeps the factor at least 1, the value that means full resolution.
        if (be <= 0) be = 1;
        options.inSampleSize = be;//设置缩放比例

        // The second pass decodes real pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        return saveBitmap(bitmap);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees for rotateBitmap. A missing tag, a
     * mirrored orientation or an unreadable file each give 0.
     */
    public static int readExifRotation(String filePath) {
        int rotationInDegrees = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: rotationInDegrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: rotationInDegrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: rotationInDegrees = 270; break;
                case ExifInterface.ORIENTATION_UNDEFINED: rotationInDegrees = 0; break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationInDegrees;
    }

    /**
     * Returns a copy rotated by the given degrees and recycles the source, so callers must drop
     * sourceBitmap unless that same object comes back. If memory runs out, the unrotated source is
     * returned and kept.
     */
    public static Bitmap rotateBitmap(Bitmap sourceBitmap, int rotationInDegrees) {
        // Get the rotation matrix.
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationInDegrees);
        Bitmap targetBitmap = null;

        try {
            // Rotate the bitmap.
            targetBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        targetBitmap = targetBitmap == null ? sourceBitmap : targetBitmap;

        // Recycle the source bitmap, if appropriate.
        if (sourceBitmap != targetBitmap) {
            // createBitmap can hand back the source itself when no transform is needed, for
            // example at 0 degrees; recycling only a distinct source keeps the returned bitmap
            // usable.
            sourceBitmap.recycle();
        }
        return targetBitmap;
    }

    /**
     * Copies the file into the MediaStore images table and asks the media scanner to index the
     * original path. A null file is ignored, and a missing file only prints the error.
     */
    public static void addImageToGallery(Context context, File imageFile) {
        if (imageFile != null) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * URL load with the default error image and no centre crop; passing the optional flag adds a
     * request header.
     */
    public static void loadImage(Context context, String url, ImageView image, boolean... isWifiNetwork) {
        loadImage(context, url, image, 0, false, isWifiNetwork);
    }

    /**
     * A placeholderImageId of 0 becomes the launcher icon, which is shown only on failure through
     * error(). If the optional flag is given, only its first value is sent, as the WIFI_ONLY
     * header of a GlideUrl; without it, the plain string is loaded. A crossFading value of true
     * adds centerCrop. Both branches cache the source on disk and request a full-size thumbnail.
     */
    public static void loadImage(Context context, String url, ImageView image, int placeholderImageId, boolean crossFading, boolean... isWifiNetwork) {
        if(placeholderImageId == 0) {
            placeholderImageId = R.mipmap.ic_launcher;
        }
        DrawableTypeRequest request;
        if(isWifiNetwork != null && isWifiNetwork.length > 0) {
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("WIFI_ONLY", String.valueOf(isWifiNetwork[0]))
                    .build());
            request = Glide.with(context).load(glideUrl);
        } else {
            request = Glide.with(context).load(url);
        }
        if(crossFading) {
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(1.0f)
                .error(placeholderImageId).centerCrop()
                .into(image);
        } else {
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(1.0f)
                .error(placeholderImageId)
                .into(image);
        }
    }

    /**
     * Resource load with the default error image and no centre crop.
     */
    public static void loadImage(Context context, int imageResourceId, ImageView image) {
        loadImage(context, imageResourceId, image, 0, false);
    }

    public static void loadImage(Context context, int imageResourceId, ImageView image, boolean crossFading) {
        loadImage(context, imageResourceId, image, 0, crossFading);
    }

    /**
     * Does nothing for a resource id of 0, leaving the view's current content. Otherwise it
     * follows the URL variant: a placeholder of 0 means the launcher icon, and crossFading adds
     * centerCrop.
     */
    public static void loadImage(Context context, int imageResourceId, ImageView image, int placeholderImageId, boolean crossFading) {
        if(imageResourceId != 0) {
            if(placeholderImageId == 0) {
                placeholderImageId = R.mipmap.ic_launcher;
            }
            DrawableTypeRequest<Integer> request = Glide.with(context).load(imageResourceId);
            if(crossFading) {
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(1.0f)
                        .error(placeholderImageId).centerCrop()
                        .into(image);
            } else {
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(1.0f)
                        .error(placeholderImageId)
                        .into(image);
            }
        }
    }

    /**
     * Loads the URL cut to a circle; unlike the other overloads, a placeholderImageId of 0 is
     * passed through unchanged.
     */
    public static void loadImage(Context context, String url, ImageView image, int placeholderImageId) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(1.0f)
                .error(placeholderImageId)
                .transform(new CircleCropTransform(context))
                .into(image);
    }

    /**
     * Circle-cropped load delivered to a custom target, so the caller receives the drawable
     * instead of an ImageView showing it.
     */
    public static void loadIntoTarget(Context context, String url, SimpleTarget<GlideDrawable> target, int placeholderImageId) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(1.0f)
                .error(placeholderImageId)
                .transform(new CircleCropTransform(context))
                .into(target);
    }

    /**
     * Centre-crops to the view's size first, then rounds the corners by radius pixels, so the
     * corners are cut from the cropped image.
     */
    public static void loadRoundedImage(Context context, String url, ImageView image, float radius, int placeholderImageId) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(1.0f)
                .error(placeholderImageId)
                .transform(new CenterCrop(context), new RoundedCornersTransform(context, radius))
                .into(image);
    }

    /**
     * Resource variant of the rounded-corner load, with the same crop-then-round order.
     */
    public static void loadRoundedImage(Context context, int imageResourceId, ImageView image, float radius, int placeholderImageId) {
        Glide.with(context).load(imageResourceId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(1.0f)
                .error(placeholderImageId)
                .transform(new CenterCrop(context), new RoundedCornersTransform(context, radius))
                .into(image);
    }

    /**
     * Delivers the decoded Bitmap to the target without any transform.
     */
    public static void loadBitmapInto(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).load(url)
                .asBitmap()
                .into(target);
    }

    /**
     * Blocks the calling thread until Glide produces a width by height bitmap with 10 dp rounded
     * corners. Returns null when the wait is interrupted or the load fails.
     */
    public static Bitmap downloadBitmap(Context context, String url, int width, int height, int placeholderImageId) {
        try {
            return Glide.with(context).load(url)
                        .asBitmap().error(placeholderImageId)
                        .transform(new RoundedCornersTransform(context, DensityUtil.dp2px(context, 10.0F)))
                        .into(width, height)
                        .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap. Returns null on any exception,
     * such as when a drawable reports no intrinsic size (-1) and createBitmap rejects the
     * dimensions.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            // Get drawable's size.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Translucent or transparent drawables need the alpha channel of ARGB_8888; opaque
            // ones use RGB_565, which takes half the memory per pixel.
            bitmap = Bitmap.createBitmap(
                                width, height,
                                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
                            );
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Glide transformation that cuts out the central square and paints it as a circle, ignoring
     * the requested width and height.
     */
    public static final class CircleCropTransform extends BitmapTransformation {

        public CircleCropTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int width, int height) {
            return cropToCircle(pool, toTransform);
        }

        private static Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            // Central square: for a 400×300 source, size = 300, x = 50, y = 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a pooled bitmap of the target size when Glide has one, avoiding a new
            // allocation.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader fills the circle with the squared pixels, and anti-aliasing smooths its
            // edge. The circle lies inside the square, so the CLAMP edges are never sampled.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        /**
         * The class name is the cache identifier, so every instance counts as the same
         * transformation.
         */
        @Override
        public String getId() {
            return getClass().getName();
        }
    }

    /**
     * Glide transformation that draws the bitmap, at the same size, as a rounded rectangle with
     * the given corner radius, 10 by default.
     */
    public static final class RoundedCornersTransform extends BitmapTransformation {
        private float radius = 10f;

        public RoundedCornersTransform(Context context) {
            super(context);
        }

        public RoundedCornersTransform(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int width, int height) {
            return applyRoundedCorners(pool, toTransform);
        }

        private Bitmap applyRoundedCorners(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            // ARGB_8888 gives the result an alpha channel for the area outside the corners; a
            // pooled bitmap of the source size is used when available.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);

            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return getClass().getName();
        }
    }
}
