// Stand-in for Play Billing: the products whose details are asked for; each class is its own builder.
package com.android.billingclient.api;

import java.util.List;

/**
 * Building checks nothing, unlike Play Billing, which throws on an empty product list.
 */
public class QueryProductDetailsParams {
    List<Product> productList;

    public static QueryProductDetailsParams newBuilder() {
        return new QueryProductDetailsParams();
    }

    public QueryProductDetailsParams setProductList(List<Product> list) {
        productList = list;
        return this;
    }

    public QueryProductDetailsParams build() {
        return this;
    }

    public static class Product {
        String productId;
        String productType;

        public static Product newBuilder() {
            return new Product();
        }

        public Product setProductId(String id) {
            productId = id;
            return this;
        }

        public Product setProductType(String type) {
            productType = type;
            return this;
        }

        public Product build() {
            return this;
        }
    }
}
