/*
 * Plain holder for one segment: a name, start and end positions that stay -1 until set, and the
 * list of items in the segment, stored as the reference passed in.
 */
package unnamed;

import java.util.List;

/**
 * 分为区间和区间详细信息
 * 
 */
public class SegmentInfo {

    /**
     * 区间信息
     */
    private String name;
    /**
     * 区间开始位置
     */
    private int start = -1;
    /**
     * 区间结束位置
     */
    private int end = -1;
    /**
     * 区间的详细交易信息
     */
    private List<SegmentItem> items;

    public void setName(String name) {
        this.name = name;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public List<SegmentItem> getItems() {
        return items;
    }

    public void setItems(List<SegmentItem> items) {
        this.items = items;
    }

}
