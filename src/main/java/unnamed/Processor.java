/*
 * A Job that exposes a value and a ProcessStatus and runs its work through process with a
 * Continuation.
 */
package unnamed;

public interface Processor extends Job {

    Object getValue();

    ProcessStatus getStatus();

    Object process(Continuation continuation);
}
