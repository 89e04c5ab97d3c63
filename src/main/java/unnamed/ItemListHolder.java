/*
 * Abstract list holder whose of factory wraps a list in a BatchedLogRequest, while defaultOptions
 * builds an encoder from ItemListEncoderConfig that skips null values.
 */
package unnamed;

import java.util.List;

public abstract class ItemListHolder {
    public abstract List items();

    public static ItemListHolder of(List list) {
        return new BatchedLogRequest(list);
    }

    public static ItemEncoder defaultOptions() {
        return new EncoderBuilder()
                .configure(ItemListEncoderConfig.CONFIG)
                .ignoreNullValues(true)
                .build();
    }
}
