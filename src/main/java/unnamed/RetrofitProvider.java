package unnamed;

import retrofit2.Retrofit;

public abstract class RetrofitProvider {
   /**
    * Every source gets whatever BitApiClient.getSharedRetrofit returns.
    */
   public static final Retrofit getRetrofit(StoreKind source) {
      return BitApiClient.getSharedRetrofit();
   }
}
