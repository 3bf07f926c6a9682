/*
 * Binds EmpDetails entries to a RecyclerView, each cell showing attendance data and a title. Each
 * cell is sized to a third of the parent's width so three cells span it. Views are looked up once
 * per holder in onCreateViewHolder, and onBindViewHolder only sets their text. An optional click
 * listener reports the clicked view and its layout position.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.bean.WoAiEmpAttendPojoList;

import java.util.List;

public class WoaiEmpAttendPojoAdapter extends RecyclerView.Adapter<WoaiEmpAttendPojoAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<WoAiEmpAttendPojoList.EmpDetails> mDatas;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public WoaiEmpAttendPojoAdapter(Context context, List<WoAiEmpAttendPojoList.EmpDetails> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_woai_empdetails, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // each item takes a third of the list width
        int itemWidth = parent.getWidth() / 3;

        // parent.getWidth() is read when the holder is created, and integer division drops the
        // remainder. For example, 1080 px gives 360 and 1000 gives 333, leaving 1 px unused. If
        // the parent has no width yet, the result is 0.
        viewHolder.itemView.getLayoutParams().width = itemWidth;

        viewHolder.attendData = (TextView) view.findViewById(R.id.attendData);
        viewHolder.titleText = (TextView) view.findViewById(R.id.title_text);

        // The listener is attached only to holders created after setOnItemClickListener, so it
        // must be set before the first cells are created.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured at creation, because a
                    // holder is reused for different positions.
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.attendData.setText(mDatas.get(position).getAttendData());
        viewHolder.titleText.setText(mDatas.get(position).getTitle());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView attendData;
        TextView titleText;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
