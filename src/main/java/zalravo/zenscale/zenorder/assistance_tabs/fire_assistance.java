/*
 * Reads and writes the Firebase Realtime Database data behind the settings, help and news feed
 * tabs. News items live under the global zenguru news-feed node. Each user's favourites live under
 * company code, favourite, user id and live, keyed by news key with a timestamp as the value.
 * Every read uses a single-value listener, so results arrive asynchronously and go to the screen
 * given to the constructor: help videos to Help, news lists and status updates to Newsfeed. A list
 * callback fires once the number of gathered replies matches the child count of the source node.
 */
package zalravo.zenscale.zenorder.assistance_tabs;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.Signin.struct_assistance;
import zalravo.zenscale.zenorder.help_feedback.struct_help;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_assistance {

    private DatabaseReference ref1,ref2,ref3,ref4,ref5;
    Settings set;
    Newsfeed newsfeed;
    Help help;

    public fire_assistance(){

    }

    public fire_assistance(Settings s) {
        this.set=s;
    }
    public fire_assistance(Help s) {
        this.help=s;
    }
    public fire_assistance(Newsfeed s) {
        this.newsfeed=s;
    }

    /**
     * Overwrites the single key child under this user's settings node with sa's key; the
     * completion listener is empty, so the caller is not told whether the write succeeded.
     */
    public void save_setting(struct_assistance sa){

        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_fb_zenguru)
                .child(constants.const_sa.getUid())
                .child(constants.const_fb_settings);
        ref1.child("key").setValue(sa.getKey()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        });
    }

    /**
     * Needs the Help constructor. Each child becomes a struct_help with its database key copied
     * in; when the node is missing or the read is cancelled, no callback is made.
     */
    public void get_help_videos(){

        ref2= FirebaseDatabase.getInstance().getReference().child(constants.const_global)
                .child(constants.const_fb_zenguru)
                .child(constants.const_help);

        ArrayList<struct_help> vids=new ArrayList<>();

        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){

                    for (DataSnapshot d:dataSnapshot.getChildren()) {
                        struct_help sh=d.getValue(struct_help.class);
                        sh.setKey(d.getKey());
                                vids.add(sh);
                        // True only after the last child is added: with 4 children, videos_fetched
                        // runs once, on the fourth pass.
                        if(vids.size()==dataSnapshot.getChildrenCount()){
                            help.videos_fetched(vids);
                        }
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
    }

    /**
     * Needs the Newsfeed constructor. For each news item it reads the user's whole favourites node
     * once more to set that item's status, so N items cost N extra reads, and the item is
     * converted inside that reply from the captured loop variable d.
     */
    public void get_news_feed(){

        ref3= FirebaseDatabase.getInstance().getReference().child(constants.const_global)
                .child(constants.const_fb_zenguru)
                .child(constants.const_news_feed);

        ArrayList<struct_news_feed> news_fd_ar=new ArrayList<>();

        ref3.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){

   for (DataSnapshot d:dataSnapshot.getChildren()) {
//   <---------------- Key of news feed ------------------->
                     final String news_key=d.getKey();

                       Log.d("xxxx", "11: "+news_key);

ref4=FirebaseDatabase.getInstance().getReference()
        .child(constants.const_sa.getCompany_code())
        .child(constants.const_fb_favourite)
        .child(constants.const_sa.getUid()).child(constants.const_fb_live);
       Log.d("xxxx", "22: "+ref4.toString());

       ref4.addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {

               struct_news_feed sf = d.getValue(struct_news_feed.class);
               sf.setKey(d.getKey());
               // marked as favourite when the user's favourite list holds this key
               if(dataSnapshot1.hasChild(news_key)){
                   sf.setStatus("1");
               } else{
                   sf.setStatus("0");
               }

//   <----------------- final setting of the record ------------->
               news_fd_ar.add(sf);
               // Compares against the feed's child count: with 5 items, news_fetched runs once, on
               // the fifth favourites reply; a missing feed node gives no callback.
               if(news_fd_ar.size()==dataSnapshot.getChildrenCount()){
                   newsfeed.news_fetched(news_fd_ar);
               }
           }

           @Override
           public void onCancelled(@NonNull DatabaseError databaseError) {

           }
       });

   }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });


    }

    /**
     * Whether to add or remove is decided by whether key is already in the favourites node. A
     * present key is removed with no callback. A missing key is stored with the current time in
     * milliseconds, and status_updates runs when the write completes, whether it succeeded or
     * failed.
     */
    public void update_status(String key,String status){


        ref1= FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_fb_favourite)
                .child(constants.const_sa.getUid()).child(constants.const_fb_live);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                if(dataSnapshot.hasChild(key)){

                    ref1.child(key).removeValue();
                }else{

                    ref1.child(key).setValue(System.currentTimeMillis())
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                    newsfeed.status_updates();
                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * Needs the Newsfeed constructor. It lists the favourite keys, then reads each matching news
     * item; an empty or missing favourites node calls news_fetched_none instead.
     */
    public void get_farv_news_feed(){

        ref4=FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_fb_favourite)
                .child(constants.const_sa.getUid()).child(constants.const_fb_live);

        final ArrayList<struct_news_feed> news_fd_ar=new ArrayList<>();
        // A one-element array lets the anonymous listeners increment a counter, since captured
        // locals must be effectively final.
        final int[] fetched={0};
        Log.d("farv", "get_farv_news_feed: "+ref4.toString());
        ref4.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){

                   for (DataSnapshot d:dataSnapshot.getChildren()) {

                       ref5=FirebaseDatabase.getInstance().getReference()
                                .child(constants.const_global)
                                .child(constants.const_fb_zenguru)
                                .child(constants.const_news_feed)
                                .child(d.getKey());
                       Log.d("farv 11", "get_farv_news_feed: "+ref5.toString());
                       ref5.addListenerForSingleValueEvent(new ValueEventListener() {
                           @Override
                           public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                               struct_news_feed sf=dataSnapshot1.getValue(struct_news_feed.class);
                               if(sf!=null){
                                   sf.setKey(dataSnapshot1.getKey());
                                   news_fd_ar.add(sf);
                               }
                               // Every reply is counted, including keys whose news item no longer
                               // exists, so the callback still fires: with 3 favourites, 1 of them
                               // deleted, news_fetched runs after the third reply with 2 items.
                               fetched[0]++;
                               Log.d("farv 22", ": "+news_fd_ar.size()+" / "+dataSnapshot.getChildrenCount());

                               if(fetched[0] ==dataSnapshot.getChildrenCount()){
                               newsfeed.news_fetched(news_fd_ar);
                           }
                           }
                           @Override
                           public void onCancelled(@NonNull DatabaseError databaseError) { }
                       });
                   }
                }else{
                    newsfeed.news_fetched_none(); }
                }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { } });
    }



    }
