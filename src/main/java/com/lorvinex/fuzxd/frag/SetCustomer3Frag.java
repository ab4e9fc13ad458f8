/*
 * Shows the device's contacts that have a phone number in a dialog, so the user can pick some and
 * save them as KeH records. initCursor opens one contacts cursor, and addPullList reads it 30 rows
 * at a time into pullList. The scroll listener asks for the next page when the list comes to rest
 * at its last row. Rows whose number already belongs to an active KeH are marked and cannot be
 * picked; picked rows collect in checkedList. setBtnQueR writes each picked row in its own
 * transaction and reports to the target fragment with request code 45. init must run after the
 * views are bound, and it opens the cursor before setAdapter reads it; onDestroy closes the
 * cursor.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.KeHDao;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPDao;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

public class SetCustomer3Frag extends DialogFragment {
    private static final String TAG = SetCustomer3Frag.class.getSimpleName();
    /**
     * Keys of the per-contact maps kept in pullList; the adapter and insertCustomer read rows
     * through the same keys.
     */
    private static String NAME = "name";
    private static String PHOTO = "photo";
    private static String PHONE = "phone";
    /**
     * Page size: each load moves the upper bound on the cursor position up by this many rows.
     */
    private static int items = 30;

    LinearLayout layout;
    RecyclerView rvData;
    FancyButton btnQueR;
    FancyButton btnClose;

    SetCustomer3Adapter mAdapter;
    LinearLayoutManager mLayoutManager;


    /**
     * Loaded rows in cursor order; the adapter indexes straight into this list, so it only ever
     * grows at its end.
     */
    List<Map<String, Object>> pullList = new ArrayList<>();
    /**
     * Phone numbers of active KeH records, built once per setAdapter and used to lock rows that
     * already exist.
     */
    List<String> phoneList;
    /**
     * Holds the same map instances as pullList, so that checkedIndexOf can find them by reference.
     */
    List<Map<String, Object>> checkedList = new ArrayList<>();

    private Cursor mCursor;


    void init(){
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnQueR, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        initCursor(getContext());
        setAdapter(getContext());
    }

    private void setAdapter(Context context){
        // The known-phone list and the first page must exist before the adapter is attached,
        // because binding reads both.
        phoneList = genKeHPhoneList(context);
        addPullList(context, items);
        mAdapter = new SetCustomer3Adapter(context);
        mLayoutManager = new LinearLayoutManager(context);
        rvData.setLayoutManager(mLayoutManager);
        rvData.setAdapter(mAdapter);
        rvData.addOnScrollListener(onScrollListener(mLayoutManager));
    }

    private void initCursor(Context context){
        try {
            String[] ifields = new String[] {"_id", "display_name", "photo_id"};
            ContentResolver cr = context.getContentResolver();
            // Only contacts with a non-zero has_phone_number are returned, sorted by display name
            // with the locale's collation, so pages come out in alphabetical order. If the query
            // throws, mCursor stays null and addPullList adds nothing.
            mCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, ifields, "has_phone_number <> '0'", null, "display_name COLLATE LOCALIZED ASC");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(final LinearLayoutManager layoutManager){
        return  new RecyclerView.OnScrollListener() {
            // Set in onScrolled, because onScrollStateChanged receives no position.
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling has stopped with the last adapter row visible. The
                // size check stops the load once every cursor row has been read. Example: 30 shown
                // of 75 means the next bound is 60.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if(pullList.size() < mCursor.getCount()){
                        addPullList(getContext(), pullList.size() + items);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        };
    }

    /**
     * index is an exclusive bound on the cursor position, not a count. With index 30 the loop adds
     * positions 0 to 29; the move to position 30 fails the bound check, and the finally block
     * steps back to 29. The next call, with bound 60, then begins at 30. When the cursor runs out,
     * it is left after its last row and is not stepped back.
     */
    private void addPullList(Context context, int index){
        ContentResolver cr = context.getContentResolver();
        Log.d(TAG, " =========> addPullList : " + String.valueOf(index));
        try {
            while (mCursor != null && mCursor.moveToNext() && mCursor.getPosition() < index) {
                Map<String, Object> item = new HashMap<>();
                String id = mCursor.getString(mCursor.getColumnIndex("_id"));
                String name = mCursor.getString(mCursor.getColumnIndex("display_name"));
                item.put(NAME, name);
                Long photoId = mCursor.getLong(mCursor.getColumnIndex("photo_id"));
                // Bitmaps are decoded only for contacts with a photo id; otherwise PHOTO is left
                // unset and the row shows no image.
                if (photoId > 0) {
                    Bitmap bitmap = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(cr,
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id))));
                    item.put(PHOTO, bitmap);
                }
                String lct = "contact_id = " + id;
                String[] projection = new String[]{Phone.NUMBER};
                // Queries the numbers of this one contact. The loop keeps overwriting phone, so
                // only the last number returned is stored, and phone stays null when the contact
                // has none.
                Cursor phones = cr.query(Phone.CONTENT_URI, projection, lct, null, null);
                try {
                    String phone = null;
                    while (phones != null && phones.moveToNext()) {
                        phone = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                    }
                    item.put(PHONE, phone);
                    // The row is added inside the inner try, so a contact whose number lookup
                    // throws is skipped and the page goes on.
                    pullList.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (phones != null) {
                        phones.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // step back so the row that ended the loop is read again on the next page
            if (mCursor != null && !mCursor.isAfterLast()) {
                mCursor.moveToPrevious();
            }
        }
    }

    /**
     * Does nothing when no row is picked. The created key is sent back only for a single pick. For
     * several picks "-1" is sent, which the receiver reads as "just refresh". The result goes
     * straight to the target's onActivityResult with code 45. The dialog is hidden only when a
     * target fragment exists.
     */
    void setBtnQueR(){
        if(checkedList.size() == 0) return ;
        String keHNo =  "-1";
        if(checkedList.size() == 1){
            keHNo = insertCustomer(checkedList.get(0));
        }else {
            for (Map<String, Object> item : checkedList) {
                insertCustomer(item);
            }
        }
        try {
            Fragment targetFragment = getTargetFragment();
            if(targetFragment != null) {
                targetFragment.onActivityResult(45, Activity.RESULT_OK,
                        new Intent().putExtra("keHNo", keHNo));
                U.goneFragment(getContext(), this, layout);
            }
        }catch (Exception e){
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Both inserts share one transaction. If either throws, setTransactionSuccessful is skipped
     * and endTransaction in the finally block rolls the photo row back along with the customer
     * row. A TuP row is written only when the map holds a bitmap. The KeH then points at that new
     * key, or at "-1" when there is none. The return value stays "-1" if the code fails before the
     * customer key is made.
     */
    private String insertCustomer(Map<String, Object> item){
        String raw = "-1" ;
        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            daoSession.getDatabase().beginTransaction();
            try {
            String tuPNo = "-1";
            if(item.get(PHOTO) != null){
                TuPDao tuPDao = daoSession.getTuPDao();
                TuP tuP = new TuP();
                tuPNo = UUID.randomUUID().toString();
                tuP.set_no(tuPNo);
                tuP.setHuoPTP(U.bitmapToBytes((Bitmap) item.get(PHOTO)));
                tuP.setShiFQY(1);
                tuP.setPrgName(getClass().getName());
                tuP.setUpdDay(U.now());
                tuP.setCrtDay(U.now());
                tuP.setUploadDay("");
                tuP.setCheckDay("");
                tuP.setIsUpload("no");
                tuPDao.insert(tuP);
            }
            KeHDao customerDao = daoSession.getKeHDao();
            KeH customer = new KeH();
            customer.setTuPNo(tuPNo);
            raw = UUID.randomUUID().toString();
            customer.set_no(raw);
            customer.setXingM(U.getMapString(item, NAME));
            customer.setShouJH(U.getMapString(item, PHONE));
            customer.setShiFQY(1);
            customer.setBeiZ("");
            customer.setPrgName(getClass().getName());
            customer.setUpdDay(U.now());
            customer.setCrtDay(U.now());
            customer.setUploadDay("");
            customer.setCheckDay("");
            customerDao.insert(customer);
            daoSession.getDatabase().setTransactionSuccessful();
            } finally {
                daoSession.getDatabase().endTransaction();
            }
        }catch (Exception e){
            U.recordError(getActivity(), e, TAG);
        }
        return raw;
    }

    void setBtnClose(){
        U.goneFragment(getContext(), this, layout);
    }

    @Override
    public void onDestroy() {
        // The cursor lives as long as the fragment, since later pages keep reading from it, so it
        // is closed only here.
        if (mCursor != null) {
            mCursor.close();
        }
        super.onDestroy();
    }

    /**
     * Returns the position of this exact map object in checkedList, or -1 when it is absent.
     */
    private int checkedIndexOf(Map<String, Object> item){
        for (int i = 0; i < checkedList.size(); i++) {
            if (checkedList.get(i) == item) return i;
        }
        return -1;
    }


    /**
     * Only KeH rows with ShiFQY 1 and a non-empty ShouJH count. The HashSet drops repeated
     * numbers. On any exception the list comes back empty or partial, so no row is locked by it.
     */
    private List<String> genKeHPhoneList(Context context){
        List<String> phoneList = new ArrayList<>();
        try{
            HashSet<String> keHSet = new HashSet<>();
            QueryBuilder<KeH> qb = U.getDaoSession(context).getKeHDao().queryBuilder();
            List<KeH> keH = qb.where(KeHDao.Properties.ShiFQY.eq(1)).list();
            for (KeH keh : keH){
                if(keh.getShouJH().length() > 0) keHSet.add(keh.getShouJH());
            }
            phoneList.addAll(keHSet);
        }catch (Exception e){
            U.recordError(getActivity(), e, TAG);
        }
        return phoneList;
    }


    class SetCustomer3Adapter extends RecyclerView.Adapter<SetCustomer3Adapter.MyViewHolder> {
        private Context mContext;
        SetCustomer3Adapter(Context context){
            this.mContext = context;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_set_customer3_item, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int i) {
            Map<String, Object> item = pullList.get(i);
            String phone = U.getMapString(item, PHONE);
            try {
                String lei = String.format("%s\n%s",
                        U.subString(U.getMapString(item, NAME), 20),
                        U.subString(phone, 20));
                holder.tvData.setText(lei);
                holder.imgTuP.setImageBitmap((Bitmap) item.get(PHOTO));
            }catch (Exception e){
                U.recordError(getActivity(), e, TAG);
            }
            // Matched on the stored phone text only. A contact whose number is a different string
            // from the KeH value is not treated as existing.
            boolean exist = phoneList.contains(phone);
            if(exist){
                holder.btnCheck.setIconResource("\uF14A");
                holder.btnCheck.setIconColor(getResources().getColor(R.color.RoyalBlue));
                holder.layout.setBackgroundColor(getResources().getColor(R.color.LightBlue));
            }else{
                // Picked rows are matched by identity, so two contacts with the same name,
                // phone and no photo stay separate entries.
                if(checkedIndexOf(item) >= 0){
                    holder.btnCheck.setIconResource("\uF00C");
                    holder.btnCheck.setIconColor(getResources().getColor(R.color.Orange));
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.LightBlue));
                }else{
                    holder.btnCheck.setIconResource("\uF007");
                    holder.btnCheck.setIconColor(getResources().getColor(R.color.Gray));
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
                }
            }
            // Holders are recycled, so the listener is always either set or cleared here.
            // Otherwise a locked row could keep the toggle listener of a row bound earlier.
            if(!exist) {
                holder.layout.setOnClickListener(v -> {
                    try {
                        // Toggles membership and repaints this holder directly instead of
                        // notifying the adapter. The colours match the three states drawn above.
                        int at = checkedIndexOf(item);
                        if (at >= 0) {
                            checkedList.remove(at);
                            holder.btnCheck.setIconResource("\uF007");
                            holder.btnCheck.setIconColor(getResources().getColor(R.color.Gray));
                            holder.layout.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
                        } else {
                            checkedList.add(item);
                            holder.btnCheck.setIconResource("\uF00C");
                            holder.btnCheck.setIconColor(getResources().getColor(R.color.Orange));
                            holder.layout.setBackgroundColor(getResources().getColor(R.color.LightBlue));
                        }
                        Log.d(TAG, " =======> checkedList : " + checkedList.toString());
                    } catch (Exception e) {
                        U.recordError(mContext, e, TAG);
                    }
                });
            }else{
                holder.layout.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return pullList != null  ? pullList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout;
            FancyButton btnCheck;
            ImageView imgTuP;
            TextView tvData;

            MyViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.layout);
                btnCheck = view.findViewById(R.id.btnCheck);
                imgTuP = view.findViewById(R.id.imgTuP);
                tvData = view.findViewById(R.id.tvData);
            }
        }
    }
}
