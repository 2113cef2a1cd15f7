/*
 * Callback interface with one no-argument method that returns nothing.
 */
package unnamed;

public abstract interface HangQingBufferCallback
{
    public abstract void hangQingRequestHasAddToBuffer();
}
