/*
 * Stores start and end times and reports their difference.
 */
package unnamed;

public class TimeSpan
{
    private long startTime;
    private long endTime;
    
    public long getElapsed()
    {
        return endTime - startTime;
    }
}
