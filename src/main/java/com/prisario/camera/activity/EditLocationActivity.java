/*
 * Lets the user choose a location text, saving it under the EDIT_LOCATION preference and posting a
 * LocationChangedEvent after each choice. A RecyclerView shows a header row (typed text, current
 * GPS city, clear-history button) above a history of addresses read from the SQLite location
 * table, newest first. Typing filters a copy of that history while the full list stays unchanged.
 * An edit mode, switched on from the header, shows a delete button on each row. A GPS request
 * shows a progress dialog; the address callback updates it and a delayed runnable closes it.
 */
package com.prisario.camera.activity;

import app.camera.CameraDialogs;
import app.camera.CameraPrefs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.watermarks.DatabaseHelper;
import com.prisario.camera.watermarks.LocationChangedEvent;
import com.lb.library.CollectionUtil;
import com.lb.library.Predicate;
import com.lb.library.DensityUtil;
import com.lb.library.IoUtil;
import com.lb.library.MainHandler;
import com.lb.library.StatusBarUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import db.Subscribe;
import bus.EventBus;
import lifecycle.LocationHelper;
import database.DatabaseProxy;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

/**
 * Handles clicks for the toolbar navigation, the GPS request button and the text clear button, and
 * receives address results from LocationHelper.
 */
public class EditLocationActivity extends BaseActivity implements View.OnClickListener, LocationHelper.AddressListener {
    private LocationAdapter locationAdapter;
    /**
     * Created in bindView; every database method below pairs getDatabase with release in a finally
     * block.
     */
    private DatabaseProxy databaseProxy;
    private AppCompatEditText locationEditView;
    /**
     * Null whenever no locating dialog is open; both dismissDialog and addressLoad check it before
     * touching it.
     */
    private ProgressDialog requestLocationDialog;

    /**
     * Posted after a located address arrives. It closes the dialog, clears the field so later
     * callbacks skip it, and stops locating for this activity. If the user has already cancelled
     * the dialog, isShowing is false and nothing happens.
     */
    private final Runnable dismissDialog = new Runnable() {
        @Override
        public void run() {
                if(requestLocationDialog != null && requestLocationDialog.isShowing()){
                    requestLocationDialog.dismiss();
                    requestLocationDialog = null;
                    LocationHelper.getInstance().stopLocating(EditLocationActivity.this);
                }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_location;
    }


    @Override
    public void addressLoad(final boolean success) {
        // Switches to the UI thread, so LocationHelper may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebinds the header so it shows the newly resolved city.
                locationAdapter.notifyItemChanged(0);
                if(requestLocationDialog != null && requestLocationDialog.isShowing()){
                    requestLocationDialog.setMessage(getString(success ? R.string.request_location_locating_success : R.string.request_location_locating_failed));
                    // Removes any dismissal already pending, so only one runs, 1000 ms after the
                    // latest result.
                    MainHandler.getInstance().removeCallbacks(dismissDialog);
                    MainHandler.getInstance().postDelayed(dismissDialog,1000);
                }
            }
        });

    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Light status bar and white navigation bar to match the white screen.
        StatusBarUtil.setLightStatusBar(this,true);
        changeNavigationBarColor(Color.WHITE, true);
        Toolbar toolbar = findViewById(R.id.edit_location_tb);
        toolbar.setNavigationOnClickListener(this);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
         databaseProxy = new DatabaseProxy(databaseHelper);
        AppCompatImageView requestLocationBtn = findViewById(R.id.request_location);
        requestLocationBtn.setOnClickListener(this);
        final AppCompatImageView clearButton = findViewById(R.id.location_edit_clear);
        clearButton.setOnClickListener(this);
        locationEditView = findViewById(R.id.location_edit_view);
        // Returning false leaves the IME action to the default handling.
        locationEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return  false;
            }
        });
        // The watcher first reads locationAdapter only when the text changes, by which time the
        // assignment further down has run.
        locationEditView.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing leaves edit mode; the notifyDataSetChanged from setFilteredList rebinds
                // the header, whose updateClearBtn then resets the trash button.
                locationAdapter.editMode = false;
                if(s.length() > 0){
                    clearButton.setVisibility(View.VISIBLE);
                    ArrayList<LocationInfo> list = locationAdapter.getAllList();
                    // With no history there is nothing to filter, but the header must still be
                    // rebound so its enter row shows the typed text.
                    if(list == null || list.isEmpty()){
                        locationAdapter.notifyItemChanged(0);
                        return;
                    }
                    // The filtered list is refilled in place from the full list, so allLocations
                    // is never changed by filtering.
                    ArrayList<LocationInfo> locationInfoArrayList = locationAdapter.getFilteredList();
                    locationInfoArrayList.clear();
                    locationInfoArrayList.addAll(list);
                    // Matching ignores case: for query "Par", an entry "Paris" stays because
                    // "paris" contains "par", and "Lyon" is dropped.
                    final String query = s.toString().toLowerCase();
                    // drop every entry whose address does not contain the query
                    CollectionUtil.removeIf(locationInfoArrayList, new Predicate<LocationInfo>() {
                        @Override
                        public boolean test(LocationInfo item) {
                            return !item.address.toLowerCase().contains(query);
                        }
                    });
                    locationAdapter.setFilteredList(locationInfoArrayList);
                }else {
                    // Empty text restores the whole history and hides the clear button; INVISIBLE
                    // keeps its space so the field does not shift.
                    clearButton.setVisibility(View.INVISIBLE);
                    ArrayList<LocationInfo> locationInfoArrayList = locationAdapter.getFilteredList();
                    locationInfoArrayList.clear();
                    locationInfoArrayList.addAll(locationAdapter.getAllList());
                    locationAdapter.setFilteredList(locationInfoArrayList);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        locationAdapter = new LocationAdapter();
        RecyclerView recyclerView = findViewById(R.id.location_recycler_view);
        recyclerView.setAdapter(locationAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(getResources().getColor(R.color.black_line));
        divider.setSize(0, 1);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(new InsetDrawable(divider, DensityUtil.dp2px(this, 22f), 0, DensityUtil.dp2px(this, 8f), 0));
        recyclerView.addItemDecoration(decoration);
        // With no item animator, the many notify calls redraw rows at once, with no change
        // animation.
        recyclerView.setItemAnimator(null);
    }


    /**
     * Clears the saved choice and deletes every row of the location table. Errors are swallowed,
     * and release still runs.
     */
    public void clearLocations(){
        try {
            CameraPrefs.getInstance().putString("EDIT_LOCATION",null);
            SQLiteDatabase db = databaseProxy.getDatabase();
            db.delete("location", null, null);
        }catch (Exception e){

        }finally {
            databaseProxy.release();
        }
    }


    /**
     * Removes every row with this exact address. If it is the saved choice, the preference is
     * cleared too, so the header falls back to showing the GPS check.
     */
    public void deleteLocation(String address){
        try {
            String location = CameraPrefs.getInstance().getString("EDIT_LOCATION",null);
            if(!TextUtils.isEmpty(location) && location.equals(address)){
                CameraPrefs.getInstance().putString("EDIT_LOCATION",null);
            }
            SQLiteDatabase db = databaseProxy.getDatabase();
            db.delete("location", "address = ?", new String[]{address});
        }catch (Exception e){

        }finally {
            databaseProxy.release();
        }
    }

    /**
     * Adds a row stamped with the current time in milliseconds. It does not check for an existing
     * row, so the same address can be stored more than once.
     */
    public void insertLocation(String address){
        try {
            SQLiteDatabase db = databaseProxy.getDatabase();
            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis());
            values.put("address", address);
            db.insert("location", null, values);
        }catch (Exception e){

        }finally {
            databaseProxy.release();
        }
     }

     /**
      * Reads the whole history ordered by time, newest first, into LocationInfo objects. On a
      * query error the rows read so far are returned and the stack trace is printed. Runs on the
      * BackgroundExecutor when called from loadLocations.
      */
     public  ArrayList<LocationInfo> queryLocations(){
         SQLiteDatabase db = databaseProxy.getDatabase();
         ArrayList<LocationInfo> list = new ArrayList<>();
         Cursor cursor = null;
         try {
                 cursor = db.rawQuery( "SELECT * FROM location ORDER BY time DESC", null);
                 if(cursor != null){
                     while (cursor.moveToNext()) {
                         String address = cursor.getString(cursor.getColumnIndex("address"));
                         long time = cursor.getLong(cursor.getColumnIndex("time"));
                         list.add(new LocationInfo(time,address));
                     }
                 }
         }catch (Exception e){
             e.printStackTrace();
         }finally {
             databaseProxy.release();
             // The cursor may still be null here if rawQuery threw.
             IoUtil.closeQuietly(cursor);
         }
        return list;
      }

    /**
     * One history entry: the insertion time in milliseconds and the address text.
     */
    private static class LocationInfo{
        private final long timestamp;
        private final String address;

        public LocationInfo(long time, String address) {
            this.timestamp = time;
            this.address = address;
        }

        @Override
        public String toString() {
            return "LocationInfo{" +
                    "time=" + timestamp +
                    ", address='" + address + '\'' +
                    '}';
        }
    }

    /**
     * Binds one history row; its onClick handles both the row itself and its delete button.
     */
    private class LocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final TextView locationTextView;
        private final AppCompatImageView locationDeleteBtn;
        /**
         * Set by bind, so the click handlers act on the entry currently shown in this recycled
         * row.
         */
        private LocationInfo locationInfo;
        private final View locationSelectBtn;
        public LocationHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            locationTextView = itemView.findViewById(R.id.location_text_view);
            locationDeleteBtn = itemView.findViewById(R.id.location_delete_btn);
            locationDeleteBtn.setOnClickListener(this);
            locationSelectBtn = itemView.findViewById(R.id.location_select_btn);
        }


         public void bind(LocationInfo locationInfo){
             this.locationInfo = locationInfo;
             locationTextView.setText(locationInfo.address);
             String location = CameraPrefs.getInstance().getString("EDIT_LOCATION",null);
             // The selection mark appears only outside edit mode and only on the row whose address
             // equals the saved choice.
             if(!locationAdapter.editMode && locationInfo.address.equals(location)){
                 locationSelectBtn.setVisibility(View.VISIBLE);
             }else {
                 locationSelectBtn.setVisibility(View.GONE);
             }
             locationDeleteBtn.setVisibility(locationAdapter.editMode ? View.VISIBLE : View.GONE);
             // Edit mode dims the text to the secondary colour.
             int color = getResources().getColor(locationAdapter.editMode ? R.color.black_secondary : R.color.black_primary);
             locationTextView.setTextColor(color);
         }



        @Override
        public void onClick(View v) {
             // The delete button is visible only in edit mode, so this branch is reached only
             // then.
             if(v.getId() == R.id.location_delete_btn){
                 CommenMaterialDialog.Params builder = CameraDialogs.createCommonDialog(EditLocationActivity.this);
                 builder.title = getString(R.string.delete);
                 builder.message = getString(R.string.delete_one_edit_location_history);
                 builder.negativeText = getString(R.string.cancel);
                 builder.positiveText = getString(R.string.ok);
                 builder.positiveListener = new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         // The row is removed from the database first, then from both in-memory
                         // lists.
                         CommenBaseDialog.dismissAll();
                         deleteLocation(locationInfo.address);
                         // The database drops every row with this address, so every entry with
                         // the same address leaves both lists as well.
                         final String address = locationInfo.address;
                         Predicate<LocationInfo> sameAddress = new Predicate<LocationInfo>() {
                             @Override
                             public boolean test(LocationInfo item) {
                                 return item.address.equals(address);
                             }
                         };
                         CollectionUtil.removeIf(locationAdapter.getFilteredList(), sameAddress);
                         CollectionUtil.removeIf(locationAdapter.getAllList(), sameAddress);
                         // Several rows may have gone, so the whole list is rebound.
                         locationAdapter.notifyDataSetChanged();
                         // Once the last entry is gone, edit mode ends and the header's trash
                         // button is reset through payload 1.
                         if(CollectionUtil.isEmpty(locationAdapter.getAllList())){
                             locationAdapter.editMode = false;
                             locationAdapter.notifyItemChanged(0,1);
                         }
                     }
                 };
                 CommenMaterialDialog.showCommenDialog(EditLocationActivity.this, builder);
             }else if(!locationAdapter.editMode){
                 CameraPrefs.getInstance().putString("EDIT_LOCATION",locationInfo.address);
                 finish();
                 EventBus.getDefault().post(new LocationChangedEvent());
             }
        }

    }

    /**
     * Binds the row at position 0: the enter row echoing the typed text, the GPS city row with its
     * check mark, and the clear-history button.
     */
    private class LocationHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final AppCompatImageView removeHistoryBtn;
        private  final TextView enterTextView;
        private final TextView locationTextView;
        private final AppCompatImageView gpsLocationCheckBtn;
        private final View enterLocationLayout;
        public LocationHeaderHolder(@NonNull View itemView) {
            super(itemView);
            enterLocationLayout = itemView.findViewById(R.id.enter_location_layout);
            enterLocationLayout.setOnClickListener(this);
             removeHistoryBtn = itemView.findViewById(R.id.remove_history_btn);
             removeHistoryBtn.setOnClickListener(this);
             enterTextView = itemView.findViewById(R.id.enter_text);
             locationTextView = itemView.findViewById(R.id.location_text);
             gpsLocationCheckBtn = itemView.findViewById(R.id.gps_location_check_btn);
            View gpsLocationLayout = itemView.findViewById(R.id.gps_location_layout);
            gpsLocationLayout.setOnClickListener(this);
        }

        public void bind() {
            // The enter row mirrors the edit field, so this rebind is what shows newly typed text.
            updateEnter(locationEditView.getText());
            locationTextView.setText(LocationHelper.getInstance().getCity());
            String location = CameraPrefs.getInstance().getString("EDIT_LOCATION",null);
                 // The GPS check shows when nothing is saved or when the saved text equals the
                 // current city.
                 if(location == null || location.equals(LocationHelper.getInstance().getCity())){
                     gpsLocationCheckBtn.setVisibility(View.VISIBLE);
                 }else {
                     gpsLocationCheckBtn.setVisibility(View.GONE);
                 }
            updateClearBtn();
        }

        @Override
        public void onClick(final View v) {
               final int id = v.getId();
               // The trash button has two states, kept in the view's selected flag: the first tap
               // enters edit mode and turns it red, the second asks to clear all history.
               if(id == R.id.remove_history_btn){
                   // With no visible entries the button does nothing in either state.
                   if(CollectionUtil.isEmpty(locationAdapter.getFilteredList())){
                       return;
                   }
                   if(v.isSelected()){
                       CommenMaterialDialog.Params builder = CameraDialogs.createCommonDialog(EditLocationActivity.this);
                       builder.title = getString(R.string.delete);
                       builder.message = getString(R.string.clear_all_edit_location_history);
                       builder.negativeText = getString(R.string.cancel);
                       builder.positiveText = getString(R.string.ok);
                       builder.positiveListener = new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               CommenBaseDialog.dismissAll();
                               clearLocations();
                               // After clearing, edit mode ends and the history reloads, which
                               // yields an empty list; the button returns to its normal tint and
                               // unselected state.
                               locationAdapter.editMode = false;
                               locationAdapter.loadLocations();
                               v.setSelected(false);
                               ImageViewCompat.setImageTintList(removeHistoryBtn,
                                       ColorStateList.valueOf(getResources().getColor(R.color.black_primary)));
                           }
                       };
                       CommenMaterialDialog.showCommenDialog(EditLocationActivity.this, builder);
                   }else {
                       ImageViewCompat.setImageTintList(removeHistoryBtn,
                               ColorStateList.valueOf(Color.RED));
                       locationAdapter.editMode = true;
                       // Rebinds the history rows from position 1 so that each shows its delete
                       // button.
                       locationAdapter.notifyItemRangeChanged(1, locationAdapter.getItemCount());
                       v.setSelected(true);
                   }
               }
               else if(id == R.id.enter_location_layout){
                   // The enter row's text, which mirrors the edit field, is saved as the choice
                   // and added to the history.
                   final String address = enterTextView.getText().toString();
                   // The insert runs on the BackgroundExecutor, so the screen can finish without
                   // waiting for the write.
                   BackgroundExecutor.getInstance().execute(new Runnable() {
                       @Override
                       public void run() {
                           insertLocation(address);
                       }
                   });
                   CameraPrefs.getInstance().putString("EDIT_LOCATION",address);
                   finish();
                   EventBus.getDefault().post(new LocationChangedEvent());
               }else if(id == R.id.gps_location_layout){
                   // Choosing the GPS row stores null; bind then shows the GPS check for the null
                   // case.
                   CameraPrefs.getInstance().putString("EDIT_LOCATION",null);
                   finish();
                   EventBus.getDefault().post(new LocationChangedEvent());
               }
        }

        /**
         * Only resets the button when edit mode is off; in edit mode the red tint and selected
         * state set by onClick stay.
         */
        public void updateClearBtn() {
                 if(!locationAdapter.editMode){
                     removeHistoryBtn.setSelected(false);
                     ImageViewCompat.setImageTintList(removeHistoryBtn,
                             ColorStateList.valueOf(getResources().getColor(R.color.black_primary)));
                 }
        }

        /**
         * The enter row is hidden while the field is empty, so an empty address cannot be chosen
         * from it.
         */
        public void updateEnter(Editable s) {
            if(s.length() > 0){
                enterLocationLayout.setVisibility(View.VISIBLE);
            }else {
                enterLocationLayout.setVisibility(View.GONE);
            }
            enterTextView.setText(s);
        }
    }

    /**
     * Position 0 is always the header; position p above 0 shows filteredList[p - 1], so the item
     * count is the list size plus one.
     */
    private class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

         /**
          * Any value other than the default item type 0 works here; getItemViewType returns it
          * only for position 0.
          */
         private final int headerViewType = 1;
         /**
          * The list the rows display. It is null until the first load finishes, and the text
          * watcher refills it in place.
          */
         private ArrayList<LocationInfo> filteredList;
         private boolean editMode = false;
         /**
          * The full history as last loaded; only the delete handlers change it between loads.
          */
         private ArrayList<LocationInfo> allLocations;
         public LocationAdapter(){
              loadLocations();
         }

        @Override
        public int getItemCount() {
            // Before the first load returns, only the header is shown.
            if (this.filteredList == null) {
                return 1;
            }
            return this.filteredList.size() + 1;
        }

        public ArrayList<LocationInfo> getAllList(){
             return allLocations;
        }

        public ArrayList<LocationInfo> getFilteredList(){
            return filteredList;
        }

        /**
         * Queries on the BackgroundExecutor, then swaps in the results on the UI thread.
         * filteredList gets its own copy so that filtering never changes allLocations.
         */
        public void loadLocations(){
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<LocationInfo> locationInfoArrayList = queryLocations();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LocationAdapter.this.filteredList = new ArrayList<>(locationInfoArrayList);
                            LocationAdapter.this.allLocations = locationInfoArrayList;
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header is the only LocationHeaderHolder, so every LocationHolder sits at
            // position 1 or later and position - 1 is a valid index.
            if(holder instanceof LocationHolder){
                ((LocationHolder)holder).bind(filteredList.get(position -1));
            }else if(holder instanceof  LocationHeaderHolder){
                ((LocationHeaderHolder) holder).bind();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           RecyclerView.ViewHolder holder;
           if(viewType == headerViewType){
               holder = new LocationHeaderHolder(LayoutInflater.from(EditLocationActivity.this).inflate(R.layout.edit_location_header, parent, false));
           }else {
               holder  =new LocationHolder(LayoutInflater.from(EditLocationActivity.this).inflate(R.layout.edit_location_item, parent, false));
           }
           return holder;
        }

        /**
         * Replaces the displayed list and redraws every row, the header included.
         */
        public void setFilteredList(ArrayList<LocationInfo> locationInfoArrayList) {
             this.filteredList = locationInfoArrayList;
             notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
             // Payloads come from notifyItemChanged(0, 1), so only the header gets one; the
             // Integer payload is unboxed for the check.
             if(payloads.size() > 0){
                 int type = (int) payloads.get(0);
                 // payload 1 only refreshes the header's clear-history button
                 if(type == 1){
                     LocationHeaderHolder locationHeaderHolder = (LocationHeaderHolder) holder;
                     locationHeaderHolder.updateClearBtn();
                 }
             }else {
                 // With no payload the base class falls through to the full two-argument bind
                 // above.
                 super.onBindViewHolder(holder, position, payloads);
             }
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0 ){
                return headerViewType;
            }
            return super.getItemViewType(position);
        }

    }


    @Override
    public void onClick(View v) {
           int id = v.getId();
           // Does nothing if no location provider is enabled, so no dialog is shown that could
           // never get a result.
           if(id == R.id.request_location){
               LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
               if(locationManager ==null || !LocationHelper.isAnyProviderEnabled(locationManager)){
                  return;
               }
                 // The dialog is cancelable; if the user cancels it, dismissDialog finds it not
                 // showing and stops nothing.
                 requestLocationDialog = new ProgressDialog(this, R.style.RequestLocation);
                 requestLocationDialog.setCancelable(true);
                 requestLocationDialog.setMessage(getString(R.string.request_location_locating));
                 requestLocationDialog.show();
                 // When startLocating returns false, the address is asked for directly. The
                 // listener is set either way, so addressLoad reports the outcome.
                 boolean handled = LocationHelper.getInstance().startLocating(this,true);
                 LocationHelper.getInstance().setAddressListener(this);
                 if(!handled){
                     LocationHelper.getInstance().requestAddress();
                 }
           }else if(id == R.id.location_edit_clear){
                  locationEditView.setText("");
           }else {
               // The only other view with this listener is the toolbar navigation button, which
               // acts like Back.
               onBackPressed();
           }
    }


    @Override
    public void onBackPressed() {
               // In edit mode Back only leaves edit mode. It redraws the rows without delete
               // buttons and resets the header's trash button through payload 1.
               if(locationAdapter.editMode){
                   locationAdapter.editMode = false;
                   locationAdapter.notifyItemRangeChanged(1, locationAdapter.getItemCount());
                   locationAdapter.notifyItemChanged(0,1);
               }else {
                   super.onBackPressed();
                   // On leaving, listeners are told that the location may have changed.
                   EventBus.getDefault().post(new LocationChangedEvent());
               }
    }

    /**
     * Refreshes the header when a LocationChangedEvent arrives while registered.
     */
    @Subscribe
    public void onDataChanged(LocationChangedEvent event) {
      locationAdapter.notifyItemChanged(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Locating stops whenever the screen is paused, so a pending GPS request does not keep
        // running in the background.
        LocationHelper.getInstance().stopLocating(this);
        try {
            // Unregisters in onPause to pair with the registration in onResume; a failure is only
            // printed.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so events posted while paused are not
        // received here.
        EventBus.getDefault().register(this);

    }
}
