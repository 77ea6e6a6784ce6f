package com.qualeria.culturalJD.object;

import java.util.List;

/**
 * One day of the user's art calendar: the date ("yyyy-MM-dd") and that day's items.
 */
public class CalendarBean {
    private String time;
    private List<CalendarItemData> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<CalendarItemData> getList() {
        return list;
    }

    public void setList(List<CalendarItemData> list) {
        this.list = list;
    }

    /**
     * An item of the day: an activity, venue (room) or crowdfunding entry, with its time and pay status.
     */
    public static class CalendarItemData {
        private String id;
        private String type;
        private String name;
        private String address;
        private String eventDateTime;
        private String payStatus;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getEventDateTime() {
            return eventDateTime;
        }

        public String getPayStatus() {
            return payStatus;
        }
    }
}
