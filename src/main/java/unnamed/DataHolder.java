package unnamed;

// Referenced classes of package unnamed:
//            JsonKey

public class DataHolder<T>
{
    @SerializedName("data")
    T data;
    
    public Object getData()
    {
        return data;
    }
}
