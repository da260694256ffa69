/*
 * Shows global search results as one card per module: a header row built from the module's column
 * names, then one sub-row per data row. onBindViewHolder fills the holder's five fixed header
 * cells. It then inflates a new sub-row view for each data row into the holder's container, so
 * only the first five columns are ever shown. Taps go back to the owning GlobleSearchActivity: the
 * view button calls menuViewAll with the module key, and a sub-row calls selectActivityItem with
 * that row's first cell and the module key. In both the header and the sub-rows the first column
 * is hidden and the last shown column is right-aligned.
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

import com.dornevio.pro.Model.SearchData;
import com.dornevio.pro.NewActivity.GlobleSearchActivity;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Keeps one item per SearchData in the list it was given, which is stored as passed rather than
 * copied.
 */
public class GlobleSearchAdapter extends RecyclerView.Adapter<GlobleSearchAdapter.SingleItemRowHolder> {

    public int selected = 1;
    /**
     * Owning activity, used for window metrics, the inflater service and the menuViewAll and
     * selectActivityItem callbacks.
     */
    private GlobleSearchActivity context;
    private ArrayList<SearchData> itemsList;

    public GlobleSearchAdapter(GlobleSearchActivity context, ArrayList<SearchData> itemsList) {
        this.itemsList = itemsList;
        this.context= context;
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.globle_search_adepter_row, null);
        // The holder looks up the header cells and the sub-row container once, so binds only set
        // their contents.
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {


        holder.headerText.setText(itemsList.get(position).getModule_name());


        // The listener is replaced on each bind, so it reads the module key at the position this
        // bind received.
        holder.ViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 context.menuViewAll(itemsList.get(position).getModule_key());

            }
        });

        DisplayMetrics metrics = new DisplayMetrics();

        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        int height = metrics.widthPixels;


        int totalColumn = itemsList.get(position).getModule_columns_name().size();

        // Cells 2 to 5 are hidden before the loop so a holder reused from a module with more
        // columns keeps no stale cells; the loop shows only as many as this module has.
        holder.txtHeder2.setVisibility(View.GONE);
        holder.txtHeder3.setVisibility(View.GONE);
        holder.txtHeder4.setVisibility(View.GONE);
        holder.txtHeder5.setVisibility(View.GONE);

        // Fills at most five cells, one per column name, and ignores names past the fifth. A cell
        // is left-aligned when another column follows it and right-aligned when it is the last.
        // Example: with 3 names, cell 2 is left-aligned (3 > 2) and cell 3 is right-aligned (3 is
        // not > 3).
        for (int i = 0; i < itemsList.get(position).getModule_columns_name().size(); i++) {
            if (i == 0) {

                // The first column's text is set but the cell stays hidden, the same as the first
                // cell of every sub-row.
                holder.txtHeder1.setVisibility(View.GONE);
                holder.txtHeder1.setText(itemsList.get(position).getModule_columns_name().get(i));
            } else if (i == 1) {
                holder.txtHeder2.setVisibility(View.VISIBLE);
                holder.txtHeder2.setText(itemsList.get(position).getModule_columns_name().get(i));

                if(itemsList.get(position).getModule_columns_name().size()>2){

                    holder.txtHeder2.setGravity(Gravity.LEFT);

                }else{

                    holder.txtHeder2.setGravity(Gravity.RIGHT);

                }

            } else if (i == 2) {
                holder.txtHeder3.setVisibility(View.VISIBLE);
                holder.txtHeder3.setText(itemsList.get(position).getModule_columns_name().get(i));

                if(itemsList.get(position).getModule_columns_name().size()>3){

                    holder.txtHeder3.setGravity(Gravity.LEFT);

                }else{

                    holder.txtHeder3.setGravity(Gravity.RIGHT);

                }

            } else if (i == 3) {
                holder.txtHeder4.setVisibility(View.VISIBLE);
                holder.txtHeder4.setText(itemsList.get(position).getModule_columns_name().get(i));

                if(itemsList.get(position).getModule_columns_name().size()>4){

                    holder.txtHeder4.setGravity(Gravity.LEFT);

                }else{

                    holder.txtHeder4.setGravity(Gravity.RIGHT);

                }

            } else if (i == 4) {
                holder.txtHeder5.setVisibility(View.VISIBLE);
                holder.txtHeder5.setText(itemsList.get(position).getModule_columns_name().get(i));

                if(itemsList.get(position).getModule_columns_name().size()>5){

                    holder.txtHeder5.setGravity(Gravity.LEFT);

                }else{

                    holder.txtHeder5.setGravity(Gravity.RIGHT);

                }

            }

        }

        // An exception while building sub-rows ends the loop for this module; rows already added
        // stay in the container.
        try {


            // Sub-rows from earlier binds are removed first, then appended to holder.linearLayout.
            holder.linearLayout.removeAllViews();
            // Each data row gets a newly inflated view rather than a recycled one, so its cells
            // start from the layout's defaults.
            for (int i = 0; i < itemsList.get(position).getModule_data().size(); i++) {

                // Final copy of the loop index, so the click listener can read it.
                final  int finali  = i;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                final View addView = inflater.inflate(R.layout.globle_search_adepter_item_row, null);
                LinearLayout layout = (LinearLayout) addView.findViewById(R.id.layout);
                layout.setOrientation(LinearLayout.HORIZONTAL);


                View viewLine = (View) addView.findViewById(R.id.viewLine);

                TextView txtHeder1 = (TextView) addView.findViewById(R.id.txtHeder1);
                TextView txtHeder2 = (TextView) addView.findViewById(R.id.txtHeder2);
                TextView txtHeder3 = (TextView) addView.findViewById(R.id.txtHeder3);
                TextView txtHeder4 = (TextView) addView.findViewById(R.id.txtHeder4);
                TextView txtHeder5 = (TextView) addView.findViewById(R.id.txtHeder5);

                // Tapping a sub-row passes its first cell, which is never displayed, and the
                // module key to the activity.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        GlobleSearchAdapter.this.context.selectActivityItem(itemsList.get(position).getModule_data().get(finali).get(0),itemsList.get(position).getModule_key());

                    }
                });

                // Each cell has its own try, so a row with fewer than five values fills what it
                // has. A get on a missing index throws, that cell keeps its inflated state, and
                // the next cell is still tried.
                try {
                    txtHeder1.setText(itemsList.get(position).getModule_data().get(i).get(0));

                    txtHeder1.setVisibility(View.GONE);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // Same alignment rule as the header: left when the row has more values after this
                // one, right when this is its last value. Example: a row of 2 values right-aligns
                // cell 2, because 2 is not > 2.
                try {
                    txtHeder2.setText(itemsList.get(position).getModule_data().get(i).get(1));

                    txtHeder2.setVisibility(View.VISIBLE);

                    if(itemsList.get(position).getModule_data().get(i).size()>2){

                        txtHeder2.setGravity(Gravity.LEFT);

                    }else{

                        txtHeder2.setGravity(Gravity.RIGHT);

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                try {
                    txtHeder3.setText(itemsList.get(position).getModule_data().get(i).get(2));

                    txtHeder3.setVisibility(View.VISIBLE);

                    if(itemsList.get(position).getModule_data().get(i).size()>3){

                        txtHeder3.setGravity(Gravity.LEFT);

                    }else{

                        txtHeder3.setGravity(Gravity.RIGHT);

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                try {
                    txtHeder4.setText(itemsList.get(position).getModule_data().get(i).get(3));

                    txtHeder4.setVisibility(View.VISIBLE);

                    if(itemsList.get(position).getModule_data().get(i).size()>4){

                        txtHeder4.setGravity(Gravity.LEFT);

                    }else{

                        txtHeder4.setGravity(Gravity.RIGHT);

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }

                try {
                    txtHeder5.setText(itemsList.get(position).getModule_data().get(i).get(4));

                    txtHeder5.setVisibility(View.VISIBLE);

                    if(itemsList.get(position).getModule_data().get(i).size()>5){

                        txtHeder5.setGravity(Gravity.LEFT);

                    }else{

                        txtHeder5.setGravity(Gravity.RIGHT);

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }

                // The divider shows under every row but the last. With 3 rows, i = 0 and i = 1
                // pass 2 > i, and i = 2 hides it.
                if(itemsList.get(position).getModule_data().size()-1>i){

                    viewLine.setVisibility(View.VISIBLE);
                }else{
                    viewLine.setVisibility(View.GONE);

                }


                holder.linearLayout.addView(addView);



            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * The five txtHeder cells form the module's header row, and linearLayout (R.id.viewAdd)
     * receives the inflated sub-rows.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView txtHeder1 ;
        TextView  txtHeder2;
        TextView txtHeder3 ;
        TextView txtHeder4 ;
        TextView txtHeder5 ;

        TextView ViewButton;
        TextView headerText;
        LinearLayout linearLayout ;

        public SingleItemRowHolder(View view) {
            super(view);


            headerText = (TextView) view.findViewById(R.id.headerText);

            ViewButton = (TextView) view.findViewById(R.id.ViewButton);
            txtHeder1 = (TextView) view.findViewById(R.id.txtHeder1);
            txtHeder2 = (TextView) view.findViewById(R.id.txtHeder2);
            txtHeder3 = (TextView) view.findViewById(R.id.txtHeder3);
            txtHeder4 = (TextView) view.findViewById(R.id.txtHeder4);
            txtHeder5 = (TextView) view.findViewById(R.id.txtHeder5);
            linearLayout = (LinearLayout) view.findViewById(R.id.viewAdd);





        }

    }

}
