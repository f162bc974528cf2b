package unnamed;

/**
 * Car brands of the filters (all brands, from the server).
 */
public class BrandRepository {

    private static final BrandRepository instance = new BrandRepository();

    public static BrandRepository getInstance() {
        return instance;
    }

    /** Result<List<Brand>> of every brand. */
    public void loadBrands(RequestCallback callback) {
        BuyerApi.getInstance().getCarBrand("BrandRepository", callback);
    }
}
