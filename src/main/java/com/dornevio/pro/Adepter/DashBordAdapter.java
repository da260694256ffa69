/*
 * Builds dashboard cards, one for each module record. Each card shows a header, a view-all button,
 * a header row of up to five column titles taken from the module's fields, and one inflated line
 * for each entry in the module's data array. Column widths come from the screen width. Binding
 * first subtracts a fixed pixel share for every recognised title from width minus 50, and counts
 * the other titles in tot. It then sizes each header and data column with Utility.getColumnPixel
 * from that remainder. Taps go to MainActivity: menuViewAll with the module key, or
 * selectActivityItem with the module id and the tapped entry.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.Model.moduleData;
import com.dornevio.pro.Utility.Utility;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class DashBordAdapter extends RecyclerView.Adapter<DashBordAdapter.SingleItemRowHolder> {
    public int selected = 1;
    /**
     * Set on every bind to whether the module id equals "2" ignoring case. Because it is a single
     * field shared by all cards, it holds the value for whichever card was bound last.
     */
    boolean isTodo=false;
    private ArrayList<moduleData> itemsList;
    private MainActivity context;

    public DashBordAdapter(MainActivity context, ArrayList<moduleData> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // With a null root, the layout params declared on the row's root element are not applied
        // from a parent.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashbord_adepter_row, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        holder.headerText.setText(itemsList.get(position).getHeader());
        holder.ViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time using the position captured at bind time.
                context.menuViewAll(itemsList.get(position).getModule_key());

            }
        });
        // Each field value becomes one column title, in the order the object's entries iterate.
        // The keys are used only to spot invoice_status_name.
        JsonObject jsonObject= itemsList.get(position).getFields();
        isTodo=itemsList.get(position).getModule_id().equalsIgnoreCase("2");
        Set<Map.Entry<String, JsonElement>> entries=jsonObject.entrySet();
        ArrayList<String> doubtsValues = new ArrayList<String>();
        for (Map.Entry<String, JsonElement> entry : entries) {
            // The invoice status title gets two trailing spaces. It then matches "Status  " in the
            // width table and gets share 460, not the 270 that a plain "status" title gets.
            if (entry.getKey().equalsIgnoreCase("invoice_status_name")){
                // toString gives JSON text, so quotes are stripped: a JSON string "Due" becomes
                // Due. Any quote inside the value is removed as well.
                doubtsValues.add(entry.getValue().toString().replace("\"","")+"  ");
            }else {

                doubtsValues.add(entry.getValue().toString().replace("\"",""));
            }

        }


        DisplayMetrics displayMetrics=new DisplayMetrics();
        // getMetrics fills widthPixels with the display width in pixels.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width=displayMetrics.widthPixels;
        // Both widths start at width minus 50. For a 1080-pixel screen that is 1030; heightSum is
        // then reduced for each title matched below.
        int newWidth=displayMetrics.widthPixels-50;
        // tot starts at the number of titles and drops by one for every title given a fixed share.
        // What remains is the number of columns that split the leftover width.
        int tot=doubtsValues.size();
        int heightSum=width-50;

        // The loop runs over the module's keys, not its titles. It needs at least as many titles
        // as keys, or doubtsValues.get(i) throws.
        for(int i=0;i<itemsList.get(position).getKeys().length;i++){
            int pix=0;
            // Titles are compared ignoring case. An unmatched title hits continue and leaves
            // heightSum and tot unchanged. For example, with titles ID, Name and Due, heightSum
            // becomes 1030 minus the pixels for 160 and for 210, and tot becomes 1.
            if (doubtsValues.get(i).equalsIgnoreCase("ID")){
                pix=Utility.getColumnWithinPixel(newWidth,160);
            }else if (doubtsValues.get(i).equalsIgnoreCase("status")){
                pix=Utility.getColumnWithinPixel(newWidth,270);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Priority")){
                pix=Utility.getColumnWithinPixel(newWidth,180);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Date")){
                pix=Utility.getColumnWithinPixel(newWidth,210);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Start Date")){
                pix=Utility.getColumnWithinPixel(newWidth,210);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Due")){
                pix=Utility.getColumnWithinPixel(newWidth,210);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Completed")){
                pix=Utility.getColumnWithinPixel(newWidth,210);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Total")){
                pix=Utility.getColumnWithinPixel(newWidth,255);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Type")){
                pix=Utility.getColumnWithinPixel(newWidth,255);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Amount")){
                pix=Utility.getColumnWithinPixel(newWidth,255);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Time")){
                pix=Utility.getColumnWithinPixel(newWidth,210);
            }else if (doubtsValues.get(i).equalsIgnoreCase("Status  ")){
                pix=Utility.getColumnWithinPixel(newWidth,460);
            }else {
                continue;
            }
            heightSum-=pix;
            tot--;

        }

        // All five header columns are hidden first, so a recycled holder drops columns left over
        // from a card with more titles. Only the first five titles are ever shown.
        holder.txtHeder1.setVisibility(View.GONE);
        holder.txtHeder2.setVisibility(View.GONE);
        holder.txtHeder3.setVisibility(View.GONE);
        holder.txtHeder4.setVisibility(View.GONE);
        holder.txtHeder5.setVisibility(View.GONE);
        for (int i=0;i<doubtsValues.size();i++){

            if (i==0){
                holder.txtHeder1.setVisibility(View.VISIBLE);
                holder.txtHeder1.setText(doubtsValues.get(i));
                // Each header column is sized from the leftover width, the full width, its own
                // title and the count of columns sharing the leftover.
                int widt= Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(i),tot);
                holder.txtHeder1.setWidth(widt);
            }else if (i==1){
                holder.txtHeder2.setVisibility(View.VISIBLE);
                holder.txtHeder2.setText(doubtsValues.get(i));
                int widt= Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(i),tot);
                holder.txtHeder2.setWidth(widt);

                // Column two's alignment follows the title count. With more than two titles, the
                // "# of ..." count titles are centred and others are left-aligned. When it is the
                // last column, it is right-aligned.
                if (doubtsValues.size()>2){
                    if (doubtsValues.get(i).equalsIgnoreCase("# of Invoices")||doubtsValues.get(i).equalsIgnoreCase("# of Estimates")||doubtsValues.get(i).equalsIgnoreCase("# of Projects")||doubtsValues.get(i).equalsIgnoreCase("# of Work Orders")){

                        holder.txtHeder2.setGravity(Gravity.CENTER);
                    }else {
                        holder.txtHeder2.setGravity(Gravity.LEFT);
                    }
                }else {

                    holder.txtHeder2.setGravity(Gravity.RIGHT);
                }

            }else if (i==2){
                holder.txtHeder3.setVisibility(View.VISIBLE);
                holder.txtHeder3.setText(doubtsValues.get(i));
                int widt=Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(i),tot);
                holder.txtHeder3.setWidth(widt);
                // Columns three to five follow the same pattern: left-aligned unless they are the
                // last title, then right-aligned.
                if (doubtsValues.size()>3){
                    holder.txtHeder3.setGravity(Gravity.LEFT);
                }else {
                    holder.txtHeder3.setGravity(Gravity.RIGHT);
                }
            }
            else if (i==3){
                holder.txtHeder4.setVisibility(View.VISIBLE);
                holder.txtHeder4.setText(doubtsValues.get(i));
                int widt=Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(i),tot);
                holder.txtHeder4.setWidth(widt);
                if (doubtsValues.size()>4){
                    holder.txtHeder4.setGravity(Gravity.LEFT);
                }else {
                    holder.txtHeder4.setGravity(Gravity.RIGHT);
                }
            }
            else if (i==4){
                holder.txtHeder5.setVisibility(View.VISIBLE);
                holder.txtHeder5.setText(doubtsValues.get(i));
                int widt=Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(i),tot);
                holder.txtHeder5.setWidth(widt);
                if (doubtsValues.size()>5){
                    holder.txtHeder5.setGravity(Gravity.LEFT);
                }else {
                    holder.txtHeder5.setGravity(Gravity.RIGHT);
                }
            }
        }

        // Lines from the row a recycled holder showed before are removed, then the data lines are
        // added to linearLayout.
        holder.linearLayout.removeAllViews();
        // Each element must be a JSON object, because getAsJsonObject is called on every one. Each
        // becomes one line of the card.
        JsonArray doubtsData= itemsList.get(position).getData();
        for (int i=0;i<doubtsData.size();i++){
            final JsonObject secondObject = doubtsData.get(i).getAsJsonObject();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each line is inflated without a parent and added to the container at the end of the
            // pass.
            View view = inflater.inflate(R.layout.dashbord_adepter_item_row, null,false);
            LinearLayout layout=view.findViewById(R.id.layout);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            View viewLine=view.findViewById(R.id.viewLine);

            TextView txtHeder1 = view.findViewById(R.id.txtHeder1);
            TextView txtHeder2 = view.findViewById(R.id.txtHeder2);
            TextView txtHeder3 = view.findViewById(R.id.txtHeder3);
            TextView txtHeder4 = view.findViewById(R.id.txtHeder4);
            TextView txtHeder5 = view.findViewById(R.id.txtHeder5);


            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this line's own JSON object, captured when the line was built, along
                    // with the module id read at click time.
                    context.selectActivityItem(itemsList.get(position).getModule_id(),secondObject);
                }
            });



            // Each column has its own try. A key missing from the entry makes get return null, and
            // the following call then throws; a keys array that is too short throws as well.
            // Either way that column is skipped, not made visible here, and the next column is
            // still tried.
            try {
                txtHeder1.setText(secondObject.get(itemsList.get(position).getKeys()[0]).toString().replace("\"",""));
                txtHeder1.setVisibility(View.VISIBLE);
                int widt=Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(0),tot);
                txtHeder1.setWidth(widt);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Column two uses getAsString rather than toString, so a string value needs no
                // quote stripping. A value that is not a primitive throws, and the catch below
                // absorbs it.
                txtHeder2.setText(secondObject.get(itemsList.get(position).getKeys()[1]).getAsString());
                txtHeder2.setVisibility(View.VISIBLE);
                int widt=Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(1),tot);
                txtHeder2.setWidth(widt);
                // Here the alignment depends on the number of keys, while the header row uses the
                // number of titles.
                if (itemsList.get(position).getKeys().length>2){
                    if (doubtsValues.get(1).equalsIgnoreCase("# of Invoices")||doubtsValues.get(1).equalsIgnoreCase("# of Estimates")||doubtsValues.get(1).equalsIgnoreCase("# of Projects")||doubtsValues.get(1).equalsIgnoreCase("# of Work Orders")){

                        txtHeder2.setGravity(Gravity.CENTER);
                    }else {
                        txtHeder2.setGravity(Gravity.LEFT);
                    }
                }else {

                    txtHeder2.setGravity(Gravity.RIGHT);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {

                txtHeder3.setText(secondObject.get(itemsList.get(position).getKeys()[2]).toString().replace("\"",""));
                txtHeder3.setVisibility(View.VISIBLE);
                int widt=Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(2),tot);
                txtHeder3.setWidth(widt);
                if (itemsList.get(position).getKeys().length>3){
                    txtHeder3.setGravity(Gravity.LEFT);
                }else {
                    txtHeder3.setGravity(Gravity.RIGHT);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                txtHeder4.setText(secondObject.get(itemsList.get(position).getKeys()[3]).toString().replace("\"",""));
                txtHeder4.setVisibility(View.VISIBLE);
                int widt=Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(3),tot);
                txtHeder4.setWidth(widt);
                if (itemsList.get(position).getKeys().length>4){
                    txtHeder4.setGravity(Gravity.LEFT);

                }else {
                    txtHeder4.setGravity(Gravity.RIGHT);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                txtHeder5.setText(secondObject.get(itemsList.get(position).getKeys()[4]).toString().replace("\"",""));
                txtHeder5.setVisibility(View.VISIBLE);
                int widt=Utility.getColumnPixel(heightSum,newWidth,doubtsValues.get(4),tot);
                txtHeder5.setWidth(widt);
                if (itemsList.get(position).getKeys().length>5){
                    txtHeder5.setGravity(Gravity.LEFT);

                }else {
                    txtHeder5.setGravity(Gravity.RIGHT);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if ((doubtsData.size()-1)>i){
                viewLine.setVisibility(View.VISIBLE);
            }else {
                viewLine.setVisibility(View.GONE);
            }

            holder.linearLayout.addView(view);
        }

    }
    @Override
    public int getItemCount() {
        // A null list counts as zero cards instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView headerText;
        TextView ViewButton;
        TextView txtHeder1;
        TextView txtHeder2;
        TextView txtHeder3;
        TextView txtHeder4;
        TextView txtHeder5;
        LinearLayout linearLayout;

        /**
         * Resolves the card's views once; linearLayout is the viewAdd container that receives the
         * data lines.
         */
        public SingleItemRowHolder(View view) {
            super(view);

            headerText = view.findViewById(R.id.headerText);
            ViewButton = view.findViewById(R.id.ViewButton);
            txtHeder1 = view.findViewById(R.id.txtHeder1);
            txtHeder2 = view.findViewById(R.id.txtHeder2);
            txtHeder3 = view.findViewById(R.id.txtHeder3);
            txtHeder4 = view.findViewById(R.id.txtHeder4);
            txtHeder5 = view.findViewById(R.id.txtHeder5);
            linearLayout = view.findViewById(R.id.viewAdd);


        }

    }

}
