/*
 * Shows certificate entries in a RecyclerView, one row per KTCertListData in the list given to the
 * constructor. onCreateViewHolder inflates each row, and the holder looks up its views and wires
 * the clicks. onBindViewHolder fills the texts and sets icon and button visibilities from the
 * entry's expiration state, media type and import flag. Taps on the row box and on the delete
 * button both go to the single OnItemClickListener, which tells them apart by the clicked view.
 */
package com.soltato.certmanager;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltato.certmanager.util.CertificateUtiles;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class KTAdapter extends RecyclerView.Adapter<KTAdapter.CustomViewHolder> {

    /**
     * Receives the row view, the view that was tapped and the adapter position. It may throw
     * NameNotFoundException, which the holder catches and prints.
     */
    public static interface OnItemClickListener {
        void onItemClick(View itemView, View clickedView, int position) throws PackageManager.NameNotFoundException;
    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener = null;

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView certType;
        public TextView issuer;
        public TextView expireDate;
        public TextView expireText;
        public TextView expireDate2;
        public ImageView storage;
        public ImageView certImg1;
        public ImageView certImg2;
        public ImageView certImg3;
        public ImageView sd;
        public ConstraintLayout certFirstBox;
        public ConstraintLayout constraintLayout;
        public Button certDelete;

        public CustomViewHolder(final View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.issuer = itemView.findViewById(R.id.tv_issuer);
            this.certType = itemView.findViewById(R.id.tv_cert_type);
            this.expireDate = itemView.findViewById(R.id.tv_expire_date);
            this.expireDate2 = itemView.findViewById(R.id.tv_expire_date2);
            this.expireText = itemView.findViewById(R.id.expire_text);
            // storage and sd both point at the cert_sd view, and certFirstBox and constraintLayout
            // both point at cert_first_box. Changing either field's visibility therefore affects
            // the same view.
            this.storage = itemView.findViewById(R.id.cert_sd);
            this.certFirstBox = itemView.findViewById(R.id.cert_first_box);
            this.certDelete = itemView.findViewById(R.id.cert_delete_btn);
            this.certImg1 = itemView.findViewById(R.id.cert_imgage);
            this.certImg2 = itemView.findViewById(R.id.cert_imgage2);
            this.certImg3 = itemView.findViewById(R.id.cert_imgage3);
            this.sd = itemView.findViewById(R.id.cert_sd);
            this.constraintLayout = itemView.findViewById(R.id.cert_first_box);

            certFirstBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time,
                    // because the holder may be rebound to another row. NO_POSITION, returned
                    // while the holder has no current adapter position, drops the click.
                    final int curPosition = getAdapterPosition();
                    if(curPosition != RecyclerView.NO_POSITION) {
                        if(getOnItemClickListener() != null) {
                            try {
                                getOnItemClickListener().onItemClick(itemView, view, curPosition);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            certDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete button reports through the same listener, which distinguishes it
                    // by clickedView.
                    final int curPosition = getAdapterPosition();
                    if(curPosition != RecyclerView.NO_POSITION) {
                        if(getOnItemClickListener() != null) {
                            try {
                                getOnItemClickListener().onItemClick(itemView, view, curPosition);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    private ArrayList<KTCertListData> certList = null;

    /**
     * The list is kept by reference, not copied. It must not be null, since getItemCount calls
     * size on it.
     */
    public KTAdapter(ArrayList<KTCertListData> certList) {
        this.certList = certList;
    }

    @Override
    public int getItemCount() {
        return certList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder viewholder, int position) {

        viewholder.name.setText(certList.get(position).getName());
        viewholder.issuer.setText(certList.get(position).getIssuer());
        viewholder.certType.setText(certList.get(position).getCertType());

        // The expire date string is shown in expireText, and the same string decides the
        // expiration state below. expireDate and expireDate2 get no text here.
        viewholder.expireText.setText(certList.get(position).getExpireDate());
        // States 0, 1 and 2 select the icon layout; any other value keeps the layout's.
        int expireState = CertificateUtiles.getExpirationState(certList.get(position).getExpireDate());

        // Holders are recycled, so the layout's visibilities are set again first; each branch then
        // changes only the views its state shows or hides.
        viewholder.certImg2.setVisibility(View.INVISIBLE);
        viewholder.certImg3.setVisibility(View.INVISIBLE);
        viewholder.expireDate.setVisibility(View.VISIBLE);
        viewholder.expireText.setVisibility(View.VISIBLE);
        viewholder.expireDate2.setVisibility(View.INVISIBLE);
        // Expired: the third image and expireDate2 are shown in place of the two expiry date
        // views.
        if(expireState == CertificateUtiles.EXPIRATION_STATE_EXPIRE) {
            viewholder.certImg3.setVisibility(View.VISIBLE);
            viewholder.expireDate.setVisibility(View.INVISIBLE);
            viewholder.expireText.setVisibility(View.INVISIBLE);
            viewholder.expireDate2.setVisibility(View.VISIBLE);
        } else if(expireState == CertificateUtiles.EXPIRATION_STATE_APPOINT) {
            viewholder.certImg2.setVisibility(View.VISIBLE);
        } else if(expireState == CertificateUtiles.EXPIRATION_STATE_CONFIRM) {
            // The confirm state leaves both status images hidden, the same as the reset above.
            viewholder.certImg2.setVisibility(View.INVISIBLE);
            viewholder.certImg3.setVisibility(View.INVISIBLE);
        }

        // Media type 1 hides the storage icon and shows delete, and type 2 does the reverse. Any
        // other type keeps whatever the recycled holder had for these two views.
        if(certList.get(position).getMediaType() == 1) {
            viewholder.sd.setVisibility(View.INVISIBLE);
            viewholder.certDelete.setVisibility(View.VISIBLE);
        } else if(certList.get(position).getMediaType() == 2) {
            viewholder.sd.setVisibility(View.VISIBLE);
            viewholder.certDelete.setVisibility(View.INVISIBLE);
        }

        // This check runs last, so the import flag alone fixes the delete button's final
        // visibility: GONE for an import call, VISIBLE otherwise, whatever the media type chose
        // above.
        if(certList.get(position).getCallImport()) {
            viewholder.certDelete.setVisibility(View.GONE);
        } else {
            viewholder.certDelete.setVisibility(View.VISIBLE);
        }
    }


    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is still
            // passed so the layout's params are resolved.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_listview_item, viewGroup, false);
            return new CustomViewHolder(view);
    }

    private OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }
}
