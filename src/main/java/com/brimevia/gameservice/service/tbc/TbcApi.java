/*
 * Package-private Retrofit interface with no endpoint methods; TbcService builds its proxy from
 * it.
 */
package com.brimevia.gameservice.service.tbc;

interface TbcApi {
}
