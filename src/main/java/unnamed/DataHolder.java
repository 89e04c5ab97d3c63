package unnamed;

import com.google.gson.annotations.SerializedName;

// Referenced classes of package unnamed:
//            JsonKey

public class DataHolder<T>
{
    @SerializedName("data")
    T data;
    
    public T getData()
    {
        return data;
    }
}
