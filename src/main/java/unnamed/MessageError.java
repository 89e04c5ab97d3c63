package unnamed;

// Referenced classes of package unnamed:
//            ErrorBase

public class MessageError extends ErrorBase
{

    public MessageError(String message)
    {
        super(message);
    }
}
