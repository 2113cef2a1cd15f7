package unnamed;

/**
 * A step run when a Task has finished: it gets the finished task and gives the step's result.
 */
public interface Continuation {

    Object then(Task task) throws Exception;
}
