package unnamed;

public abstract class DataRepositoryProvider implements Provider3 {

    public static DataRepository getRepository(UserSessionManager session){
        return Preconditions4.checkNotNull(AppModule.providers.repositoryFor(session));
    }
}
