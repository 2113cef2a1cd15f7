/*
 * Growable object list with count-bounded access, plus typed getters that convert or reject the
 * stored value. m_values is the backing array, at least three slots long, and m_count is the
 * number of leading slots in use. add and insert double the array when it is full. get, set,
 * removeAt and insert ignore out-of-range indexes by returning null or doing nothing, whereas
 * getAt and putAt index the array directly and can reach slots past m_count.
 */
package com.evtanix.util.data;

public class List
{
    public List()
    {
        this(MINIMUM_CAPACITY);
    }

    public List(int capacity)
    {
        // Requests below the minimum are raised to 3, so doubling in add never starts from a
        // zero-length array.
        m_values=new Object[(capacity<MINIMUM_CAPACITY)?MINIMUM_CAPACITY:capacity];
        m_count=0;
    }

    public List(List list)
    {
        // Sizes the array to the source's count (at least 3) and then appends each element; the
        // element objects are shared, not copied.
        this((list==null)?MINIMUM_CAPACITY:list.size());
        if(list!=null)
            putAll(list);
    }

    public void clear()
    {
        // Used slots are nulled so their objects can be collected; the array keeps its capacity.
        int i=m_count-1;
        while(i>=0)
        {
            m_values[i]=null;
            i--;
        }
        m_count=0;
    }

    public boolean containsValue(Object value)
    {
        int i=m_count-1;
        while(i>=0)
        {
            Object obj=m_values[i];
            // Matches by identity or equals, so a null argument finds a null slot.
            if(value==obj||(value!=null&&value.equals(obj)))
                return true;
            i--;
        }
        return false;
    }

    public Object getAt(int index)
    {
        // Checks only against the array length, not m_count, so a slot past the count but inside
        // the array returns whatever it holds.
        return m_values[index];
    }

    public int size()
    {
        return m_count;
    }

    public boolean isEmpty()
    {
        return m_count==0;
    }

    public Object putAt(int index,Object value)
    {
        Object oldValue=m_values[index];
        m_values[index]=value;
        return oldValue;
    }

    public String toString()
    {
        StringBuffer buf=new StringBuffer("{");
        for(int i=0;i<m_count;i++)
        {
            if(i!=0)
                buf.append(", ");
            // Each element is prefixed with the literal text "value i = ", and strings are quoted;
            // for example, "a" then 5 gives {value i = "a", value i = 5}.
            buf.append("value i = ");
            Object obj=m_values[i];
            if(obj instanceof String)
            {
                buf.append('"');
                buf.append((String)obj);
                buf.append('"');
            }else
            {
                buf.append(String.valueOf(obj));
            }
        }
        buf.append('}');
        return buf.toString();
    }

    public Object removeAt(int index)
    {
        if(index<0||index>(m_count-1)){
            return null;
        }
        Object oldValue=m_values[index];
        // Elements after index shift left by one; with a count of 5 and index 1, three elements
        // move.
        int numMoved=(m_count-index)-1;
        if(numMoved>0)
            System.arraycopy(m_values,index+1,
            m_values,index,numMoved);
        m_count--;
        // The vacated last slot is nulled so the array holds no stale reference.
        m_values[m_count]=null;
        return oldValue;
    }

    public Object get(int index){
        // Out-of-range indexes give null, so the typed getters below throw ClassCastException for
        // them, except getString.
        if(index<=-1||index>=m_count){
            return null;
        }
        return m_values[index];
    }
    public void set(int index,Object value){
        if(index<=-1||index>=m_count){
            return;
        }
        m_values[index]=value;
    }

    public int indexOf(Object obj){
        // A null argument matches the first null slot; otherwise the argument's equals is tested
        // against each used slot.
        if(obj!=null)
            for(int i=0;i<m_count;i++)
                if(obj.equals(m_values[i]))
                    return i;
                else;

        else
            for(int i=0;i<m_count;i++)
                if(m_values[i]==null)
                    return i;
        return -1;
    }

    public boolean remove(Object value){
        int index=indexOf(value);
        if(index>=0){
            removeAt(index);
            return true;
        }
        return false;
    }

    public boolean getBoolean(int index){
        Object obj=get(index);
        if(!(obj instanceof Boolean))
            throw new ClassCastException("The index's value is not Boolean");
        else{
            return ((Boolean)obj).booleanValue();
        }
    }
    public int getInt(int index){
        Object obj=get(index);
        if(!(obj instanceof Integer)){
            // Short and Byte values widen to int; any other type, Long included, is rejected.
            if(obj instanceof Short)
                return ((Short)obj).shortValue();
            else if(obj instanceof Byte)
                return ((Byte)obj).byteValue();
            else
                throw new ClassCastException("The index's value is not Int");
        }
        else{
            return ((Integer)obj).intValue();
        }
    }
    public short getShort(int index){
        Object obj=get(index);
        if(!(obj instanceof Short)){
            if(obj instanceof Byte)
                return (short)((Byte)obj).byteValue();
            else
                throw new ClassCastException("The index's value is not Short");
        }
        else{
            return ((Short)obj).shortValue();
        }
    }
    public long getLong(int index){
        Object obj=get(index);
        if(!(obj instanceof Long)){
            // Integer, Short and Byte all widen to long.
            if(obj instanceof Integer)
                return ((Integer)obj).intValue();
            else if(obj instanceof Short)
                return ((Short)obj).shortValue();
            else if(obj instanceof Byte)
                return ((Byte)obj).byteValue();
            else
                throw new ClassCastException("The index's value is not Long");
        }
        else{
            return ((Long)obj).longValue();
        }
    }
    public byte getByte(int index){
        Object obj=get(index);
        if(!(obj instanceof Byte))
            throw new ClassCastException("The index's value is not Byte");
        else{
            return ((Byte)obj).byteValue();
        }
    }
    public String getString(int index){
        Object obj=get(index);
        // A null or out-of-range slot reads as the text "--" instead of throwing.
        if(obj==null)
            return "--";
        else if(!(obj instanceof String))
            throw new ClassCastException("The index's value is not String");
        else{
            return (String)obj;
        }
    }
    public void add(Object obj){
        if(this.m_count==this.m_values.length){
            Object[] values=this.m_values;
            // Doubles capacity from the full count, for example 3 to 6 to 12.
            this.m_values=new Object[this.m_count*GROWTH_FACTOR];
            System.arraycopy(values,0,this.m_values,0,this.m_count);
        }
        this.m_values[this.m_count++]=obj;
    }
    public void insert(Object obj,int index){
        // An index equal to the count appends at the end; anything outside 0 to count is ignored.
        if(index>this.m_count||index<0){
            return;
        }
        if(this.m_count==this.m_values.length){
            Object[] values=this.m_values;
            this.m_values=new Object[this.m_count*GROWTH_FACTOR];
            // When full, the copy into the new array leaves a one-slot gap at index for the new
            // element.
            System.arraycopy(values,0,this.m_values,0,index);
            this.m_values[index]=obj;
            System.arraycopy(values,index,this.m_values,index+1,this.m_count-index);
            this.m_count++;
        }else{
            // When there is room, the tail shifts right in place; System.arraycopy handles the
            // overlapping ranges.
            System.arraycopy(this.m_values,index,this.m_values,index+1,this.m_count-index);
            this.m_values[index]=obj;
            this.m_count++;
        }
    }

    public void putAll(List list)
    {
        // Appends in order through add, so the array grows as needed.
        for(int i=0;i<list.size();i++){
            add(list.getAt(i));
        }
    }

    protected Object m_values[];
    protected int m_count;
    /**
     * Multiplier applied to the count when add or insert finds the array full.
     */
    private static final int GROWTH_FACTOR=2;
    private static final int MINIMUM_CAPACITY=3;
}
