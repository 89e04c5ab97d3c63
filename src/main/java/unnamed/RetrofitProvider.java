package unnamed;

import retrofit2.Retrofit;

public abstract class RetrofitProvider {
   /**
    * Every source gets whatever ApiClient.getSharedRetrofit returns.
    */
   public static final Retrofit getRetrofit(RetrofitSource source) {
      return ApiClient.getSharedRetrofit();
   }
}
