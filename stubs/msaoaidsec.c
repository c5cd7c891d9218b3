/* Stand-in for the OAID SDK's device library: the SDK only loads it. */
int msaoaidsec_stand_in;
