/*
 * Implements TestContract.Model without members, so it makes no calls.
 */
package com.velrezo.home.model;

import com.velrezo.home.contract.TestContract;

public class TestModel implements TestContract.Model {

}
