/*
 * Decodes the image at the first given path on a background thread, crops a centered square from
 * it and scales that square to 600 by 600 pixels. Before decoding and again before cropping,
 * convertImage forces garbage collection and checks free heap. It returns null when memory is low,
 * when decoding gives nothing or when the crop throws. onPostExecute runs on the main thread: on
 * null it shows an error toast, otherwise it encodes the bitmap into the activity's photoData,
 * passes that to the first pager page's location through setPostcode, and shows the bitmap in that
 * page's add-photo view.
 */
package com.renvovia.quench;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvovia.quench.home.AddLocationFragment;
import com.renvovia.quench.support.PagerFragmentAdapter;
import com.renvovia.quench.util.GeoUtils;

import java.io.File;

final class ImageConvertTask extends AsyncTask {
    /**
     * Host activity; onPostExecute reads its view pager and writes its photoData.
     */
    final LauncherActivity activity;

    private ImageConvertTask(LauncherActivity mainActivity) {
        super();
        activity = mainActivity;
    }
    ImageConvertTask(LauncherActivity mainActivity, byte byte0) {
        this(mainActivity);
    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    private Bitmap convertImage(String... paths) {
        System.gc();
        Runtime.getRuntime().gc();
        // Compares against the free space in the current heap only; below the fixed threshold the
        // task yields null instead of decoding.
        if (Runtime.getRuntime().freeMemory() < 0x1f4000)
            return null;
        Bitmap bitmap = LauncherActivity.decodeSampledBitmap(new File(paths[0]));
        if (bitmap == null)
            return null;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // Square images count as landscape, so their crop offset comes out as zero.
        boolean landscape;
        if (width >= height)
            landscape = true;
        else
            landscape = false;
        try {
            Thread.sleep(100L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        System.gc();
        Runtime.getRuntime().gc();
        if (Runtime.getRuntime().freeMemory() < 0x1f4000)
            return null;
        int targetSize = 600;
        Object cropped;
        try {
            // scale the shorter side to the target size, then crop to a centered square
            float scale;
            // Example: a 2000 by 1000 image is landscape, so scale is 600 / 1000 = 0.6.
            if (landscape)
                scale = ((float) targetSize) / height;
            else
                scale = ((float) targetSize) / width;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // For that 2000 by 1000 image the crop starts at x = (2000 - 1000) / 2 = 500 and takes
            // a 1000 by 1000 square, which the matrix shrinks to 600 by 600.
            if (landscape)
                cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight(), matrix, true);
            else
                cropped = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth(), matrix, true);
            System.gc();
            Runtime.getRuntime().gc();
            // Forces exactly 600 by 600, whatever size the matrix step produced after rounding.
            Bitmap square = Bitmap.createScaledBitmap(((Bitmap) (cropped)), 600, 600, true);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            System.gc();
            Runtime.getRuntime().gc();
            return square;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected final Object doInBackground(Object params[]) {
        // The params must be a String array; any other array type fails this cast.
        String paths[] = (String[])params;
        return convertImage(paths);
    }

    protected final void onPostExecute(Object result) {
        Bitmap bmp = (Bitmap)result;
        // A null result covers low memory, a file that cannot be decoded and a failed crop.
        if(bmp == null) {
            Toast.makeText(activity.getBaseContext(), "Image Converting Error", Toast.LENGTH_SHORT).show();
        } else {
            try {
                System.gc();
                Runtime.getRuntime().gc();
                // Page 0 must be an AddLocationFragment; any other type throws here and lands in
                // the catch, which shows the parser error toast.
                AddLocationFragment addlocationfragment = (AddLocationFragment)((PagerFragmentAdapter)activity.mainViewPager.getAdapter()).getItem(0);
                ImageView imageview = (ImageView)addlocationfragment.rootView.findViewById(R.id.addphoto);
                // The encoded form is kept on the activity and also handed to the fragment's
                // location.
                activity.photoData = GeoUtils.encodeBitmap(bmp);
                addlocationfragment.location.setPostcode(activity.photoData);
                imageview.setImageResource(R.drawable.aa_bug);
                System.gc();
                Runtime.getRuntime().gc();
                imageview.setImageBitmap(bmp);
                imageview.setVisibility(View.VISIBLE);
            }
            catch (Exception exception) {
                Toast.makeText(activity.getBaseContext(), "Image Parser Error", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
