/*
 * Turns a list of Checks into RecyclerView cards, filling each card with the check's text, due
 * date, flag, age in days and group name, and tinting it by flag and deadline. onBindViewHolder
 * drives the work. It calls GetDate and getDateDifference for the day counts and reads the "type"
 * selection from shared preferences. It also looks up the completion status and the group name,
 * opening a new MyDBHandler for each lookup. Taps on a card's clickable views go through the
 * holder's onClick to one ItemClickListener with the adapter position, and the position-based
 * getters let that listener read the tapped row from the same list.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds each Checks row to a cardview_checklist card. The context is taken from the view holders
 * as they are created, so binding and the database helpers need a holder to exist first.
 */
public class CustomAdapter_Check extends
        RecyclerView.Adapter<CustomAdapter_Check.ViewHolder> {
    /**
     * The list is held by reference, and every getter and bind reads positions straight from it,
     * so a caller that changes it must notify the adapter.
     */
    private List<Checks> CheckList;
    private ItemClickListener mClickListener;
    private Context context;
    /**
     * The selection is read again from shared preferences on every bind, so a change made
     * elsewhere shows on the next bind.
     */
    private String ActionType;
    /**
     * A new handler replaces this one on every status or group-name lookup, so it only holds the
     * most recent one.
     */
    MyDBHandler myDBHandler;
    public static final String My_Pref_Selection = "CurrentSelection";
    SharedPreferences mySharedPreferences;
    Integer itemPosition;

    //initiate
    public CustomAdapter_Check(List<Checks> CheckList) {
        this.CheckList = CheckList;
    }

    //create view from card view
    @Override
    public CustomAdapter_Check.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_checklist, parent, false);
        return new ViewHolder(itemView);
    }

    //connect viewholder to model
    @Override
    public void onBindViewHolder(final CustomAdapter_Check.ViewHolder holder, int position) {
        Checks checks = CheckList.get(position);

        holder.CheckName.setText(String.valueOf(checks.getChecks()));

        // An empty deadline string means no due date was set.
        if(String.valueOf(checks.getR_cdate()).isEmpty())
        { holder.Deadline.setText("Due: not set "); }
        else
        {holder.Deadline.setText("Due: " + checks.getR_cdate());}

        holder.TaskType.setText(String.valueOf(checks.getFlagged()));
        // The age is today minus the creation date in days, so a check created three days ago
        // shows "3 day(s)", and an unparsable creation date shows "NA day(s)".
        holder.Taskage.setText(getDateDifference(GetDate(),String.valueOf(checks.getC_date()))+" day(s)");
        holder.CheckGroup.setText("[ "+ GetGroupName_ID(checks.getGroup_id())+" ]");

        // This must run before the visibility test, which reads ActionType.
        GetSharedPreferenceValues();
        // The group label appears only when the selection string contains "pending", "today" or
        // "urgent"; with the default "" it is hidden.
        if(ActionType.contains("pending") || ActionType.contains("today") || ActionType.contains("urgent") ){
            holder.CheckGroup.setVisibility(View.VISIBLE);
        }
        else {holder.CheckGroup.setVisibility(View.GONE);}

        //set Highlights for nearest Deadline and Urgent
        if((getDateDifference(checks.getR_cdate(),GetDate())).equals("NA")){

            // Without a usable deadline only the flag decides the colours, and "Urgent" anywhere
            // in the flag text gives red type, a light red name and the filled bookmark.
            if(String.valueOf(checks.getFlagged()).contains("Urgent")){
                holder.TaskType.setTextColor(context.getResources().getColor(R.color.red));
                holder.CheckName.setTextColor(context.getResources().getColor(R.color.lightRed));
                holder.Bookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_important_f));
            }else{
                holder.TaskType.setTextColor(context.getResources().getColor(R.color.green));
                holder.CheckName.setTextColor(context.getResources().getColor(R.color.textColor));
                holder.Deadline.setTextColor(context.getResources().getColor(R.color.textColor));
                holder.Bookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_important_h));
            }
        }
        else{
            // Only numeric strings reach this parse, because "NA" was handled above; zero or less
            // means due today or overdue.
            if( Integer.parseInt(getDateDifference(checks.getR_cdate(),GetDate())) <= 0){
                if(String.valueOf(checks.getFlagged()).contains("Urgent")){
                    holder.TaskType.setTextColor(context.getResources().getColor(R.color.red));
                    holder.CheckName.setTextColor(context.getResources().getColor(R.color.lightRed));
                    holder.Bookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_important_f));
                }else{
                    // A non-urgent check that is due today or overdue gets a light blue name and a
                    // light red deadline.
                    holder.TaskType.setTextColor(context.getResources().getColor(R.color.green));
                    holder.CheckName.setTextColor(context.getResources().getColor(R.color.lightBlue));
                    holder.Deadline.setTextColor(context.getResources().getColor(R.color.lightRed));
                    holder.Bookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_important_h));
                }
            }
            else{
                // A deadline still in the future gets the same colours as a check with no
                // deadline.
                if(String.valueOf(checks.getFlagged()).contains("Urgent")){
                    holder.TaskType.setTextColor(context.getResources().getColor(R.color.red));
                    holder.CheckName.setTextColor(context.getResources().getColor(R.color.lightRed));
                    holder.Bookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_important_f));
                }else{
                    holder.TaskType.setTextColor(context.getResources().getColor(R.color.green));
                    holder.CheckName.setTextColor(context.getResources().getColor(R.color.textColor));
                    holder.Deadline.setTextColor(context.getResources().getColor(R.color.textColor));
                    holder.Bookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_important_h));
                }
            }

        }

        // Status 3 means completed. Such checks are struck through, italicised and ticked; a reused
        // card bound to any other check gets the plain style back.
        if(getCheckStatus(checks.getC_id())==3) {
            // OR-ing adds the strike-through flag and keeps the view's other paint flags.
            holder.CheckName.setPaintFlags(holder.CheckName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The italic style is derived from the current typeface, so the view keeps its font
            // family.
            holder.CheckName.setTypeface(holder.CheckName.getTypeface(), Typeface.ITALIC);
            holder.MarkCompleted.setChecked(true);
        }
        else {
            // AND with the inverted flag removes only the strike-through and leaves the other
            // paint flags as they were.
            holder.CheckName.setPaintFlags(holder.CheckName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // A null typeface with NORMAL falls back to the default typeface, which drops the
            // italic set for completed checks.
            holder.CheckName.setTypeface(null, Typeface.NORMAL);
            holder.MarkCompleted.setChecked(false);
        }
    }

    //num of things in list
    @Override
    public int getItemCount() {
        return CheckList.size();
    }

    //get check object
    String getItem(int id) {
        // These getters index the list by adapter position, so they expect a value from 0 to
        // getItemCount()-1, such as the position handed to onItemClick; anything else throws
        // IndexOutOfBoundsException.
        return CheckList.get(id).getChecks();
    }
    String getDueDate(int id) {
        return CheckList.get(id).getR_cdate();
    }
    String getCheckType(int id) {
        return CheckList.get(id).getFlagged();
    }
    Integer getCheckId(int id) {
        return CheckList.get(id).getC_id();
    }
    String getCheckDate(int id) {
        return CheckList.get(id).getC_date();
    }
    Integer getCStatus(int id) {
        return CheckList.get(id).getC_status();
    }
    Integer getGroupId(int id) {
        return CheckList.get(id).getGroup_id();
    }

    //set up click interface
    void setClickListener(ItemClickListener itemClickListener) {
        // Only one listener is kept: setting another replaces it, and null stops click forwarding.
        this.mClickListener = itemClickListener;
    }

    //Stablish clicks to UI
    public interface ItemClickListener {
        /**
         * This one callback serves every clickable view on a card, and the receiver tells the
         * buttons apart by the view passed in.
         */
        void onItemClick(View view, int position);
    }

    //Create viewholder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView CheckName;
        public TextView Deadline;
        public TextView TaskType;
        public TextView Taskage;
        public TextView CheckGroup;
        public CheckBox MarkCompleted;
        CardView Checkcontent;
        protected ImageButton Delete, Bookmark,SendOtherGroup;

        //initiate viewholder
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext(); // save context for later use in the adapter

            CheckName = itemView.findViewById(R.id.txtvCheckName);
            Deadline = itemView.findViewById(R.id.txtvDeadline);
            Taskage = itemView.findViewById(R.id.txtvAge);
            TaskType = itemView.findViewById(R.id.txtvType);
            CheckGroup = itemView.findViewById(R.id.textView_groupname);
            MarkCompleted = itemView.findViewById(R.id.checkboxCheck);
            Delete = itemView.findViewById(R.id.delete_Check);
            Bookmark = itemView.findViewById(R.id.bookmark);
            SendOtherGroup = itemView.findViewById(R.id.sendOtherGroup);
            Checkcontent = itemView.findViewById(R.id.mainContent);
            // All five views share this holder's onClick.
            Delete.setOnClickListener(this);
            Bookmark.setOnClickListener(this);
            SendOtherGroup.setOnClickListener(this);
            Checkcontent.setOnClickListener(this);
            MarkCompleted.setOnClickListener(this);
        }

        //set click listener
        @Override
        public void onClick(View view) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) for a card that is being removed,
            // as when its checkbox is tapped twice; that tap has no row and is dropped.
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // Private Methods to Get Status of Check
    private int getCheckStatus(Integer cID){
        // The status comes from the database rather than the list's c_status, so the tick follows
        // the stored row; a missing row counts as status 1, which is not completed.
        myDBHandler = new MyDBHandler(context,null,null,1);
        Checks CheckDetails = myDBHandler.GetCheckStatus_ID(cID);
        if (CheckDetails != null) {
            return CheckDetails.getC_status();
        }
        return 1;
    }

    // Method to get different between dates
    private String getDateDifference(String deadline,String checkdate){
        // This uses the same pattern as GetDate, so today's string and the stored dates parse
        // alike.
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date date1 = myFormat.parse(deadline);
            Date date2 = myFormat.parse(checkdate);
            // Integer division turns the millisecond gap into days and truncates toward zero; for
            // example, 432,000,000 ms / 1000 / 60 / 60 / 24 gives 5.
            long diff = date1.getTime() - date2.getTime();
            long Nd = diff / 1000 / 60 / 60 / 24;
            return String.valueOf(Nd);
        }catch (Exception e){
            return "NA";
        }
    }

    // Method to get current date
    private String GetDate(){
        // This produces today's date in dd/MM/yyyy, the format getDateDifference expects.
        SimpleDateFormat DateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        Date today = c.getTime();   // gets its current date and time
        return DateFormat.format(today);
    }

    // Method to get shared preference value
    private void GetSharedPreferenceValues(){
        // The "type" key defaults to "" when no selection has been saved.
        mySharedPreferences = context.getSharedPreferences(My_Pref_Selection, Context.MODE_PRIVATE);
        ActionType = mySharedPreferences.getString("type", "");
    }

    // Method to get Group Name from Group ID
    private String GetGroupName_ID(int gid){
        // An unknown group id gives "", which shows as "[  ]" on the card.
        myDBHandler = new MyDBHandler(context,null,null,1);
        Checks CheckDetails = myDBHandler.getGroupName_GID(gid);
        if (CheckDetails != null) {
            return CheckDetails.getGroup_name();
        }
        return "";
    }

}
