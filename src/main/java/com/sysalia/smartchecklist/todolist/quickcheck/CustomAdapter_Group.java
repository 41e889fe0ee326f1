/*
 * Shows groups in a RecyclerView, one card per group with its name, completed and pending counts
 * and a progress bar. onBindViewHolder asks getCheckCount for status 3 (completed) and status 1
 * (pending) of the group's id. Each of those calls opens a new MyDBHandler on the context captured
 * by the view holders. Taps on the info button, the edit button or the card body go to one
 * ItemClickListener with the adapter position, and getItem and getGroupId read that row back from
 * the list.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * Binds each group to a cardview_groups card with completed and pending counts and a progress bar.
 * The context comes from the view holders as they are created.
 */
public class CustomAdapter_Group extends
        RecyclerView.Adapter<CustomAdapter_Group.ViewHolder> {
    private List<Checks> GroupList;
    private ItemClickListener mClickListener;
    private Context context;
    MyDBHandler myDBHandler;
    public static final String My_Pref_Selection = "CurrentSelection";
    SharedPreferences mySharedPreferences;
    Integer itemPosition;

    //initiate
    public CustomAdapter_Group(List<Checks> GroupList) {
        this.GroupList = GroupList;
    }

    //create view from card view
    @Override
    public CustomAdapter_Group.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_groups, parent, false);
        return new ViewHolder(itemView);
    }

    //connect viewholder to model
    @Override
    public void onBindViewHolder(final CustomAdapter_Group.ViewHolder holder, int position) {
        Checks checks = GroupList.get(position);
        holder.GroupName.setText(String.valueOf(checks.getGroup_name()));
        // Status 3 is counted as completed and status 1 as pending; each bind runs getCheckCount
        // five times, since the same counts are fetched again below.
        holder.CompletedItems.setText("Completed: "+String.valueOf(getCheckCount(3,checks.get_id())));
        holder.PendingItems.setText("Pending: "+String.valueOf(getCheckCount(1,checks.get_id())));
        Integer FinInt = getCheckCount(3,checks.get_id());
        // The bar's maximum is completed plus pending and its progress is completed, so 2
        // completed and 3 pending show 2 of 5; a group with neither gets a maximum of 0.
        Integer TotalInt = getCheckCount(3,checks.get_id()) + getCheckCount(1,checks.get_id());

        holder.GroupProgress.setMax(TotalInt);
        holder.GroupProgress.setProgress(FinInt);
    }

    //num of things in list
    @Override
    public int getItemCount() {
        return GroupList.size();
    }

    //get Group object
    String getItem(int id) {
        // Both getters expect an adapter position from 0 to getItemCount()-1, such as the one
        // handed to onItemClick.
        return GroupList.get(id).getGroup_name();
    }
    Integer getGroupId(int id) {
        return GroupList.get(id).get_id();
    }

    //set up click interface
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    //Stablish clicks to UI
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    //Create viewholder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView GroupName;
        public TextView CompletedItems;
        public TextView PendingItems;
        public ImageView GroupIcon;
        public ProgressBar GroupProgress;

        CardView Maincontent;
        protected ImageButton infoButton, editButton;

        //initiate viewholder
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext(); // save context for later use in the adapter

            GroupName = itemView.findViewById(R.id.txtvCheckName);
            CompletedItems = itemView.findViewById(R.id.txtvDeadline);
            PendingItems = itemView.findViewById(R.id.txtvAge);
            GroupIcon = itemView.findViewById(R.id.checkboxCheck);
            GroupProgress = itemView.findViewById(R.id.progressBar_GroupTask);

            infoButton = itemView.findViewById(R.id.info_button);
            editButton = itemView.findViewById(R.id.edit_button);
            Maincontent = itemView.findViewById(R.id.mainContent);
            // All three views share this holder's onClick, and the listener tells them apart by
            // the view passed in.
            infoButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            Maincontent.setOnClickListener(this);
        }

        //set click listener
        @Override
        public void onClick(View view) {
            // The position is passed on without the NO_POSITION check used in the checks adapter,
            // so a listener can receive -1 for a card being removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // Private Methods to Get Check count of each group
    private int getCheckCount(int status,int gid){
        // The returned number is shown as the count of checks with the given status in group gid,
        // for either status passed.
        myDBHandler = new MyDBHandler(context,null,null,1);
        return myDBHandler.Get_TotalPendingCheck(status,gid);
    }

}
