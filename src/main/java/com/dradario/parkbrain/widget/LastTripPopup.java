/*
 * Popup that shows one finished parking record: its cost, duration, berth number, location, start
 * time and leave time. onInit inflates the content layout into the parent dialog's frame and
 * caches the text views; bindRecord fills those views and returns the popup so calls can be
 * chained.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.manage.util.DateFormatUtils;
import com.dradario.parkbrain.vo.ParkingRecordsVo;

public class LastTripPopup extends PopupDialog {

    private TextView chargesView;
    private TextView parkingTimeView;
    private TextView berthNumberView;
    private TextView addressView;
    private TextView startTimeView;
    private TextView leaveTimeView;

    public LastTripPopup(Context context) {
        super(context);
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);

        // Must come after super.onInit, which looks up the frame that addContentLayout adds to.
        addContentLayout(R.layout.layout_last_trip_pop);

        chargesView = (TextView) findViewById(R.id.tv_actual_charges);
        parkingTimeView = (TextView) findViewById(R.id.tv_parking_time);
        berthNumberView = (TextView) findViewById(R.id.tv_berth_number);
        addressView = (TextView) findViewById(R.id.tv_address_section);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        leaveTimeView = (TextView) findViewById(R.id.tv_leave_time);
    }

    public LastTripPopup bindRecord(ParkingRecordsVo recordsVo) {
        // A null record leaves the views as they were.
        if (recordsVo != null) {

            // 设置文本
            chargesView.setText(recordsVo.cost);

            // 停车时间
            parkingTimeView.setText(formatDuration(recordsVo.duration));

            berthNumberView.setText(recordsVo.parkingNo);
            // Section and road names are joined with one space between them.
            addressView.setText(TextUtils.concat(recordsVo.sectionName, " ", recordsVo.roadName));

            startTimeView.setText(DateFormatUtils.formatDateTime(recordsVo.startParkingTime));
            leaveTimeView.setText(DateFormatUtils.formatDateTime(recordsVo.endParkingTime));
        }

        return this;
    }

    /**
     * Turns a duration in minutes into "[D天 ]HH:MM:00", and the seconds are always 00. Example:
     * 1565 gives day 1 (1565/1440), hour 2 (1565/60 is 26, and 26 mod 24 is 2) and minute 5, so
     * the result is "1天 02:05:00"; 45 gives "00:45:00".
     */
    private String formatDuration(int duration) {
        StringBuilder builder = new StringBuilder();

        int day = duration / (60 * 24);
        int hour = (duration / 60) % 24;
        int minute = duration % 60;
        if (day > 0) {
            builder.append(day).append("天").append(" ");
        }
        if (hour > 9) {
            builder.append(hour);
        } else {
            builder.append("0").append(hour);
        }
        builder.append(":");
        if (minute > 9) {
            builder.append(minute);
        } else {
            builder.append("0").append(minute);
        }
        builder.append(":");
        builder.append("00");

        return builder.toString();
    }
}
