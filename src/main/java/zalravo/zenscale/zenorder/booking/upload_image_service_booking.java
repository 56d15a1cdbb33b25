/*
 * Uploads a booking image and its thumbnail to Firebase Storage from a started service, reporting
 * progress in a notification. onCreate prepares one ongoing notification builder. Each
 * onStartCommand reads the URIs, title, document id and optional local file path from the intent,
 * posts a notification under a random id and calls upload_firebase. That method starts the
 * thumbnail upload without listeners and the main upload with listeners that update, cancel or
 * replace the same notification, deleting the local file on success. The builder, title and
 * filepath are fields shared by all starts.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;

public class upload_image_service_booking extends Service {
    boolean mAllowRebind; // indicates whether onRebind should be used
    IBinder mBinder;      // interface for clients that bind
    int mStartMode;       // indicates how to behave if the service is killed
    NotificationManagerCompat notificationManager;
    NotificationCompat.Builder mBuilder;
    File filepath;
    String db_image_id;
    private String title;
    String CHANNEL_ID = "2";
    int upload_counter = 0;
    @Override
    public void onCreate() {
        // The service is being created
        Log.d("image_uploaded", "onCreate: ");
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Please wait while image is uploading...")
                .setContentText("Please wait while images are uploading...")
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationManager = NotificationManagerCompat.from(this);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        Log.d("image_uploaded", "onStartCommand: ");
        // After a system restart the intent can be null and there is nothing to upload.
        if (intent == null) {
            // mStartMode is never assigned, so it stays 0 and that is what both returns of this
            // method give back.
            return mStartMode;
        }
        String image_path = intent.getStringExtra("image_path_main");
        title = intent.getStringExtra("title");
        String document = intent.getStringExtra("document");
        // filepath is only overwritten by a start that carries file_path_del, so a start without
        // it keeps the previous path, and the success callback deletes whichever path is current
        // when it runs.
        if (intent.getStringExtra("file_path_del") != null) {
            filepath = new File(intent.getStringExtra("file_path_del"));
        }
        // nextInt(88888) gives 0 to 88887 and reuse isn't checked, so two uploads that draw the
        // same id share one notification.
        int notification_id = new Random().nextInt(88888);

        // Both main_uri and thumb_uri extras must be present, since Uri.parse throws on null.
        Uri main_uri = Uri.parse(intent.getExtras().getString("main_uri"));
        Uri thumb_uri = Uri.parse(intent.getExtras().getString("thumb_uri"));
        // Post-increment, so the first start shows "0" and the second "1"; the builder is shared,
        // so progress from any running upload overwrites this text.
        mBuilder.setContentText(String.valueOf(upload_counter++));
                // Issue the initial notification
                notificationManager.notify(notification_id, mBuilder.build());
                // The document extra is passed as image_id and names both uploaded files.
                upload_firebase(main_uri,thumb_uri,image_path, title,notification_id,document);


        return mStartMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A client is binding to the service with bindService()
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {
        // A client is binding to the service with bindService(),
        // after onUnbind() has already been called
    }

    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
    }
    private void upload_firebase(Uri main_uri_temp, Uri thumb_uri_temp, String stored_path, String title, int notification_id,String image_id){
        Uri thumb_uri = thumb_uri_temp;
        Uri main_uri = main_uri_temp;
        final StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        // Main image path is const_transaction/title/company code/main/company code_image_id.jpg;
        // with image_id "42" the name ends in _42.jpg, so a second upload for the same document
        // replaces the first.
        final StorageReference ImagesRef = storageRef.child(constants.const_transaction+"/"+title+"/"+constants.const_sa.getCompany_code() + "/" + "main"+"/"+constants.const_sa.getCompany_code()+"_"+image_id+".jpg");
        Log.d("image_uploaded", "onStartCommand: "+ImagesRef.toString());
        StorageReference ImagesRef_thumb = storageRef.child(constants.const_transaction+"/"+title+"/"+constants.const_sa.getCompany_code() + "/" + constants.const_thumbnail+"/"+constants.const_sa.getCompany_code()+"_"+image_id+".jpg");
        // The thumbnail uploads alongside the main image with no listeners, so its progress and
        // failure never reach the notification and the file deletion does not wait for it.
        ImagesRef_thumb.putFile(thumb_uri);
        ImagesRef.putFile(main_uri).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                // Percentage as a double, for example 512000 of 2048000 bytes gives 25.0 and the
                // text "Uploading:25.0"; with a total of 0 the floating division yields NaN
                // instead of throwing.
                double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                mBuilder.setContentText("Uploading:"+String.valueOf(progress));
                notificationManager.notify(notification_id, mBuilder.build());
            }
        }) .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The main upload's success clears the notification; a failure replaces it with
                // one that can be dismissed.
                notificationManager.cancel(notification_id);

                dbhelper ObjectdbHelper;
                ObjectdbHelper = new dbhelper(getApplicationContext());
                Log.e("xxxx","Upload done");
                // Remove the local file once the upload has finished
                if(filepath!=null){
                    File fdelete = new File(filepath.getAbsolutePath());
                    if (fdelete.exists()) {
                        fdelete.delete();
                    }
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Handle unsuccessful uploads
                e.printStackTrace();
                // Reuses notification_id so this dismissible notice replaces the ongoing progress
                // one rather than adding a second.
                notificationManager.notify(notification_id, new NotificationCompat.Builder(upload_image_service_booking.this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Image upload failed")
                        .setContentText("Image upload failed")
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .build());
            }
        });
    }
    public Uri getImageUri_main(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // insertImage stores the bitmap in the shared MediaStore image collection titled "Title"
        // and returns its content URI string, or null on failure, which Uri.parse does not accept.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    public Uri getImageUri_thumb(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


}
