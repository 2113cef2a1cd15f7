package com.evtanix.util.data;

import java.util.NoSuchElementException;

/**
 * 一个动态的int值数组，该数组可按需要自动增长和缩小。
 */

public class IntVector {

    /** 此 Vector 对象的数据保存的缓冲区。 */
    private int elementData[];

    /** 当前保存在 Vector 对象中的组件数。 */
    private int elementCount;

    /** 超过其大小后 Vector 对象的容量增量。 */
    private int capacityIncrement;
    
    /**
     * Marks unused slots; allocation, removal and shrinking write it, so slots past elementCount
     * hold -1.
     */
    private static final int DEFAULT_VALUE = -1;


    /**
     * 构造一个包含 <code>initialCapacity</code> 组件和指定 capacityIncrement 的空向量。
     * 
     * @param initialCapacity Vector 的初始容量。
     * @param capacityIncrement 容量增量，小于等于零时容量按两倍增长。
     * @exception IllegalArgumentException 如果指定的 initialCapacity 为负数。
     */
    public IntVector(int initialCapacity, int capacityIncrement) {
        super();
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
        this.elementData = new int[initialCapacity];
        
        //为了区分默认值为0的元素，因此默认值为-1.
        for (int i = 0; i < initialCapacity ; i++){
        	this.elementData[i] = DEFAULT_VALUE;
        }
        
        this.capacityIncrement = capacityIncrement;
    }

    /**
     * 构造一个包含 <code>initialCapacity</code> 组件和等于零的 capacityIncrement 的空向量。
     * 
     * @param initialCapacity Vector 的初始容量。
     */
    public IntVector(int initialCapacity) {
        this(initialCapacity, 0);
    }

    /**
     * 构造一个空向量，使其内部数据数组大小为 <code>10</code>，标准容量增量为零。
     */
    public IntVector() {
        this(10);
    }

    /**
     * 将此向量的组件复制到指定的数组中。
     * 
     * @param anArray 此数组从起始处保存到长度小于此向量大小的末尾的空间中。
     */
    public synchronized void copyInto(int anArray[]) {
        // anArray must hold at least size() elements or System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(elementData, 0, anArray, 0, elementCount);
    }

    /**
     * 将IntVector数据添加到此向量的末尾
     * 
     * @param vec 要添加其数据的向量。
     */
    public void addAll(IntVector vec) {
        if (vec == null)
            return;
        // Each value is appended through addElement, so capacity grows as needed.
        for (int i = 0, n = vec.elementCount; i < n; i++) {
            this.addElement(vec.elementData[i]);
        }
    }

    /**
     * 将此向量的容量尽量减小到它的大小。
     */
    public synchronized void trimToSize() {
        int oldCapacity = elementData.length;
        if (elementCount < oldCapacity) {
            int oldData[] = elementData;
            // The trimmed array has no spare slot, so the next addElement grows it again.
            elementData = new int[elementCount];
            System.arraycopy(oldData, 0, elementData, 0, elementCount);
        }
    }

    /**
     * 如果需要，则增加此向量的容量，以确保它至少能容纳由最小容量参数指定的组件数。
     * 
     * @param minCapacity 此向量的所需最小容量。
     */
    public synchronized void ensureCapacity(int minCapacity) {
        int oldCapacity = elementData.length;
        if (minCapacity > oldCapacity) {
            ensureCapacityHelper(minCapacity);
        }
    }

    /**
     * 帮助确保Capacity
     * 此方法不同步，ensureCapacity和addElement同步条目
     */
    private void ensureCapacityHelper(int minCapacity) {
        // Not synchronized; callers must hold this vector's lock, as ensureCapacity, setSize,
        // insertElementAt and addElement do.
        int oldData[] = elementData;
        int oldCapacity = elementData.length;
        // With an increment of 0 or less the capacity doubles, 10 to 20; a zero-length array
        // doubles to 0, so minCapacity decides, e.g. 1 on the first add.
        int newCapacity = (capacityIncrement <= 0) ? (oldCapacity * 2) : (oldCapacity + capacityIncrement);
        if (newCapacity < minCapacity)
            newCapacity = minCapacity;
        elementData = new int[newCapacity];
        // The whole new array is filled with -1 first, then the live elements are copied over its
        // front.
        for (int i = 0; i < newCapacity; i++) {
            elementData[i] = DEFAULT_VALUE;
        }
        System.arraycopy(oldData, 0, elementData, 0, elementCount);
    }

    /**
     * 设置此向量的大小。如果新大小大于当前大小，则将新的 items 添加到向量的末尾。如果新大小小于当前大小，则将从向量中丢弃索引大于或等于 newSize
     * 的所有组件。
     * 
     * @param newSize 此向量的新大小。
     */
    public synchronized void setSize(int newSize) {
        // Growing past capacity allocates a -1-filled array; growing within capacity exposes slots
        // that already hold -1; shrinking resets the dropped slots to -1.
        if (newSize > elementCount && newSize > elementData.length) {
            ensureCapacityHelper(newSize);
        } else {
            for (int i = newSize; i < elementCount; i++) {
                elementData[i] = DEFAULT_VALUE;
            }
        }
        elementCount = newSize;
    }

    /**
     * 返回此向量当前的容量。
     * 
     * @return 此向量当前的容量（内部数据数组的长度）。
     */
    public int capacity() {
        return elementData.length;
    }

    /**
     * 返回此向量中的组件数。
     * 
     * @return 此向量中的组件数。
     */
    public int size() {
        return elementCount;
    }

    /**
     * 测试此向量是否没有组件。
     * 
     * @return <code>true</code>，当且仅当此向量没有组件即其大小为零时；<code>false</code>否则。
     */
    public boolean isEmpty() {
        return elementCount == 0;
    }

    /**
     * 测试指定的值是否为此向量中的一个组件。
     * 
     * @param elem 所需组件。
     * @return 如果指定的值是此向量中的一个组件，则返回 <code>true</code>；否则返回 <code>false</code>。
     */
    public boolean contains(int elem) {
        return indexOf(elem, 0) >= 0;
    }

    /**
     * 返回此向量中第一个给定组件的索引，或如果该向量中不包含此组件，则返回 <code>-1</code>。
     * 
     * @param elem 所需组件。
     */
    public int indexOf(int elem) {
        return indexOf(elem, 0);
    }

    /**
     * 返回在指定的 index 处开始搜索时此向量中第一个给定组件的索引，或如果在此 Vector 中不包含此组件，则返回 <code>-1</code>。
     * 
     * @param elem 所需组件。
     * @param index 搜索起始的索引。
     * @return 找到的组件索引；否则返回<code>-1</code>。
     * @exception ArrayIndexOutOfBoundsException 如果指定 index 是负数。
     */
    public synchronized int indexOf(int elem, int index) {
        // A negative index on a non-empty vector throws ArrayIndexOutOfBoundsException from the
        // array access.
        for (int i = index; i < elementCount; i++)
            if (elem == elementData[i])
                return i;
        return -1;
    }

    /**
     * 返回此向量中指定组件的最后一个索引，或如果此向量中不包含此组件，则返回 <code>-1</code>。
     */
    public int lastIndexOf(int elem) {
        // On an empty vector there is nothing to search, so -1 is returned.
        return elementCount == 0 ? -1 : lastIndexOf(elem, elementCount - 1);
    }

    /**
     * 向后搜索时，返回 Vector 中指定对象最后一次出现的索引，或如果此 Vector 中不包含此对象，则返回 -1。从指定索引处开始进行向后搜索。
     * 
     * @param elem 所需组件。
     * @param index 向后搜索起始的索引。
     * @return 找到的组件索引；否则返回<code>-1</code>。
     * @exception IndexOutOfBoundsException 如果指定 index 大于或等于当前向量大小。
     */
    public synchronized int lastIndexOf(int elem, int index) {
        if (index >= elementCount)
            throw new IndexOutOfBoundsException(index + " >= " + elementCount);

        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(index);
        }

        for (int i = index; i >= 0; i--) {
            if (elem == elementData[i])
                return i;
        }

        return -1;
    }

    /**
     * 返回指定索引处的组件。
     * 
     * @param index 组件的索引。
     * @return 指定索引处的对象。
     * @exception ArrayIndexOutOfBoundsException 如果指定 index 是负数或大于等于当前大小。
     */
    public synchronized int elementAt(int index) {
        if (index >= elementCount) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
        }

        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(index);
        }

        return elementData[index];
    }

    /**
     * 返回此向量的第一个组件（位于索引 <code>0</code>）。
     * 
     * @return 此向量的第一个组件。
     * @exception NoSuchElementException 如果此向量不包含任何元素。
     */
    public synchronized int firstElement() {
        if (elementCount == 0) {
            throw new NoSuchElementException();
        }
        return elementData[0];
    }

    /**
     * 返回此向量的最后一个组件。
     * 
     * @return 向量的最后一个组件，即处于索引 <code>size()-1</code> 处的组件。
     * @exception NoSuchElementException 如果此向量为空。
     */
    public synchronized int lastElement() {
        if (elementCount == 0) {
            throw new NoSuchElementException();
        }
        return elementData[elementCount - 1];
    }

    /**
     * 将此向量指定索引处的组件设置为指定的值。
     * 
     * @param aIndex 要设置成的值。
     * @param aElement 指定索引。
     * @exception ArrayIndexOutOfBoundsException 如果指定索引是负数或大于等于当前大小。
     */
    public synchronized void setElementAt(int aIndex, int aElement) {
        // Here aElement is the position and aIndex is the value stored there.
        if (aElement >= elementCount) {
            throw new ArrayIndexOutOfBoundsException(aElement + " >= " + elementCount);
        }

        if (aElement < 0) {
            throw new ArrayIndexOutOfBoundsException(aElement);
        }

        elementData[aElement] = aIndex;
    }

    /**
     * 删除指定 index 处的组件。此方法将向量的大小减小 <code>1</code>。<b></b>要删除属于对象的特定组件的第一个（并且仅第一个）出现的项，应当使用removeElement(int)方法。
     * 
     * @param aElement 要删除组件的索引。
     * @exception ArrayIndexOutOfBoundsException 如果指定 index 是负数或大于等于当前大小。
     */
    public synchronized void removeElementAt(int aElement) {
        if (aElement >= elementCount) {
            throw new ArrayIndexOutOfBoundsException(aElement + " >= " + elementCount);
        } else if (aElement < 0) {
            throw new ArrayIndexOutOfBoundsException(aElement);
        }
        // j counts the elements after the removed one: size 5, index 1 gives 3 shifted left.
        int j = elementCount - aElement - 1;
        if (j > 0) {
            System.arraycopy(elementData, aElement + 1, elementData, aElement, j);
        }
        elementCount--;
        // The vacated last slot goes back to -1.
        elementData[elementCount] = DEFAULT_VALUE;
    }

    /**
     * 在指定的 aIndex 处插入指定的 aElement 作为此向量中的组件。
     * 
     * @param aElement 要插入的组件。
     * @param aIndex 插入新组件的索引。
     * @exception ArrayIndexOutOfBoundsException 如果指定 aIndex 是负数或大于当前大小。
     */
    public synchronized void insertElementAt(int aElement, int aIndex) {
        int newcount = elementCount + 1;
        // aIndex may equal the current size, which appends.
        if (aIndex >= newcount) {
            throw new ArrayIndexOutOfBoundsException(aIndex + " > " + elementCount);

        } else if (aIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(aIndex);
        }

        if (newcount > elementData.length) {
            ensureCapacityHelper(newcount);
        }
        // Shifts the tail one slot right; nothing moves when inserting at the end.
        System.arraycopy(elementData, aIndex, elementData, aIndex + 1, elementCount - aIndex);
        elementData[aIndex] = aElement;
        elementCount++;
    }

    /**
     * 将指定的组件添加到此向量的末尾，并使其大小增加 <code>1</code>。如果向量大小超出其容量，则增加其容量。
     * 
     * @param anElement 以向量的一个组件形式添加的值。
     */
    public synchronized void addElement(int anElement) {

        int newcount = elementCount + 1;
        if (newcount > elementData.length) {
            ensureCapacityHelper(newcount);
        }
        elementData[elementCount++] = anElement;
    }

    /**
     * 从向量中删除第一个（索引最小的）出现的参数项。如果向量中存在此项，则向下移动位于更高索引处的后续组件。此方法将向量的长度减小 <code>1</code>。
     * 
     * @param aColName 想要从此向量中删除的组件。
     * @return <code>true</code>如果指定的值是此向量中的一个组件；<code>false</code>否则。
     */
    public synchronized boolean removeElement(int aColName) {
        // Only the first occurrence is removed.
        int columnIndex = indexOf(aColName);

        if (columnIndex >= 0) {
            removeElementAt(columnIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从此向量中删除全部组件，并将其大小设置为零。
     */
    public synchronized void removeAllElements() {
        for (int i = 0; i < elementCount; i++) {
            elementData[i] = DEFAULT_VALUE;
        }
        elementCount = 0;
    }

    /**
     * 返回包含此向量中所有元素的数组。 返回的数组将是“安全的”，因为该向量不会维护对它的引用。 （换句话说，此方法必须分配一个新数组）。
     * 因此，调用者可以随意修改返回的数组。
     * 
     * @return 包含此向量中所有元素的数组
     */
    public int[] toArray() {
        int[] rtn = new int[elementCount];
        System.arraycopy(elementData, 0, rtn, 0, elementCount);
        return rtn;
    }
}
