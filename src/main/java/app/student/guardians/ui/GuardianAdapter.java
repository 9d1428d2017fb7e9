/*
 * Feeds a list view with one row per guardian from a list held by reference, so getCount and
 * getView always read the owner's current list. For each row, getView fills in the name, document
 * and email, and chooses which photo widgets show from the photo status code. It loads either a
 * local bitmap or a remote photo as a circle through Glide. It hides the delete area for the
 * session user's own guardian or when viewMode is 2. The trash button asks the
 * GuardianRemoveListener first and swaps itself for a progress bar only if the listener accepts.
 */
package app.student.guardians.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.galraria.fsf_library.Beans.Beans.GuardianBeans;
import com.galraria.fsf_library.Screens.Authorizations.AddPhotoGuardian.View.AddPhotoGuardian;
import com.galraria.fsf_library.Utils.Others.FontAwesomeTextView;

import java.util.ArrayList;

public class GuardianAdapter extends BaseAdapter {

    /**
     * The list reference is stored, not copied, so later adds or removes by the owner change what
     * getCount and getView return.
     */
    public GuardianAdapter(Context context, ArrayList<GuardianBeans> guardians, GuardianRemoveListener listener, int viewMode) {
        inflater = LayoutInflater.from(context);
        this.guardians = guardians;
        this.context = context;
        this.listener = listener;
        this.viewMode = viewMode;
    }

    /**
     * Returning true accepts the removal, and the adapter then shows the row's progress bar and
     * hides the button; returning false leaves the row untouched.
     */
    public interface GuardianRemoveListener
    {
        boolean onRemoveClick(final View v, int position);
    }

    @Override
    public int getCount()
    {
        return guardians.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the boxed position, not a GuardianBeans, so callers must index the guardian list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup container)
    {
        View view;
        /* Verify if the lines already inflated */
        if (convertView == null)
        {
            view = inflater.inflate(LayoutIds.item_authorizations, null);
        }
        else
        {
            /* Inflate a fresh line to show */
            LayoutInflater inf = LayoutInflater.from(context.getApplicationContext());
            view = inf.inflate(LayoutIds.item_authorizations, container, false);
        }

        /* Set the Guardian Name at the TextView */
        TextView tx_name = view.findViewById(ViewIds.tv_nome);
        tx_name.setText(guardians.get(position).getName());

        /* Set the Guardian Doc */
        TextView tx_doc = view.findViewById(ViewIds.tv_documento);
        tx_doc.setText(guardians.get(position).getDoc());

        /* Set the Guardian Email */
        TextView tx_email = view.findViewById(ViewIds.tv_email);
        tx_email.setText(guardians.get(position).getEmail());

        /* Change Guardian Photo */
        ImageButton btChangePhotoGuardian = view.findViewById(ViewIds.bt_trocarFoto);
        // The photo screen is started with no extras, so it receives no guardian ID or position
        // from this row.
        btChangePhotoGuardian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AddPhotoGuardian.class);
                context.startActivity(i);
            }
        });

        /* Get the photo of the Guardian and set the image to the layout */
        ImageView iv_foto = view.findViewById(ViewIds.iv_foto);

        /* Get the insert photo label */
        TextView tx_insertPhoto = view.findViewById(ViewIds.tv_insertPhoto);

        /* Get the photo status label */
        TextView tx_statusFoto = view.findViewById(ViewIds.tv_statusFoto);

        // Status -1 or 1 shows the photo only, 2 shows the photo with its status label, and any
        // other value, e.g. 0, shows the insert-photo button; each branch sets all six widgets
        // explicitly.
        if (guardians.get(position).getStatusPhoto() == -1 || guardians.get(position).getStatusPhoto() == 1) {
            /* Photo status -1 or 1: show the guardian photo, email and doc */
            iv_foto.setVisibility(View.VISIBLE);
            btChangePhotoGuardian.setVisibility(View.GONE);
            tx_insertPhoto.setVisibility(View.GONE);
            tx_statusFoto.setVisibility(View.GONE);
            tx_email.setVisibility(View.VISIBLE);
            tx_doc.setVisibility(View.VISIBLE);
        }
        else if (guardians.get(position).getStatusPhoto() ==  2){
            /* Photo status 2: hide email and doc, show the photo and its status */
            btChangePhotoGuardian.setVisibility(View.GONE);
            tx_insertPhoto.setVisibility(View.GONE);
            iv_foto.setVisibility(View.VISIBLE);
            tx_statusFoto.setVisibility(View.VISIBLE);
            tx_email.setVisibility(View.GONE);
            tx_doc.setVisibility(View.GONE);
        }
        else
        {
            /* Any other photo status: hide email and doc. Let the user insert the photo */
            btChangePhotoGuardian.setVisibility(View.VISIBLE);
            tx_insertPhoto.setVisibility(View.VISIBLE);
            iv_foto.setVisibility(View.GONE);
            tx_statusFoto.setVisibility(View.GONE);
            tx_email.setVisibility(View.GONE);
            tx_doc.setVisibility(View.GONE);
        }

        // A locally chosen bitmap takes precedence over the remote photo; in both cases the
        // placeholder shows until loading ends, and then the image cross-fades in, cropped to a
        // circle.
        if (guardians.get(position).getBmp() != null) {
            /* Show the locally selected photo */
            RequestBuilder<Drawable> builder = Glide.with( context ).load(guardians.get(position).getBmp())
                    .placeholder(DrawableRes.foto).transform(new CircleCrop());
            builder.transition(DrawableTransitionOptions.withCrossFade());
            builder.into(iv_foto);
        }
        else
            {
            /* No local photo. Load the Guardian photo to show it */
            RequestBuilder<Drawable> builder = Glide.with( context ).load(guardians.get(position).getPhoto())
                    .placeholder(DrawableRes.foto).transform(new CircleCrop());
            builder.transition(DrawableTransitionOptions.withCrossFade());
            builder.into(iv_foto);
        }

        // Built only for the log line below and not shown to the user.
        String rowData = " ID = " + guardians.get(position).getId() + " Name " + guardians.get(position).getName()
                + " User ID  = " + AppSession.getInstance().getUser(context).getUserID()
                + " Guardian ID = " + AppSession.getInstance().getUser(context).getGuardianID();
        AppLogger.log(AppUtils.getLogTag(), " See Data = " + rowData );

        /* Do not show the delete button for the User Guardian or in view mode 2 */
        LinearLayout ll_trash = view.findViewById(ViewIds.ll_trash);
        // The trash area is hidden when this guardian's ID equals the session user's guardian ID,
        // or for every row when viewMode is 2; viewMode 2 is the only value checked.
        if (guardians.get(position).getId().equals(AppSession.getInstance().getUser(context).getGuardianID()) || viewMode == 2) {
            ll_trash.setVisibility(View.GONE);
        }

        /* Create a delete Guardian button event */
        FontAwesomeTextView bt_trash = view.findViewById(ViewIds.bt_trash);
        // The tag holds the row position for code that reads it from the view; the handler below
        // uses the captured position instead.
        bt_trash.setTag(position);
        bt_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.log(AppUtils.getLogTag(), "Position = " + position);

                // The progress bar is searched for under the button's parent, so the layout must
                // keep progressBar inside the same parent as bt_trash.
                View parent = (View) v.getParent();
                /* Call the event interface to show the delete loading */
                if (listener.onRemoveClick(parent, position)) {
                    /* Show the loading progressbar */
                    ProgressBar progressBar = parent.findViewById(ViewIds.progressBar);
                    // SRC_IN tints the spinner's drawable with the progress color while keeping
                    // its shape.
                    progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(context, ColorRes.progressBarTintColor), PorterDuff.Mode.SRC_IN);
                    progressBar.setVisibility(View.VISIBLE);
                    // Hiding the button blocks a second click on this row until something outside
                    // the adapter shows it again.
                    v.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    private final ArrayList<GuardianBeans> guardians;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Called without a null check on every trash click, so the listener passed to the constructor
     * must not be null.
     */
    private final GuardianRemoveListener listener;
    /**
     * Only the value 2 changes behaviour, by hiding every row's trash area.
     */
    private final int viewMode;
}
