/*
 * Unchecked throwable carrying only a message; being an Error, catch (Exception) blocks skip it.
 */
package app.errors;

public class MessageError extends Error{
    public MessageError(String message) {
        super(message);
    }    
}
