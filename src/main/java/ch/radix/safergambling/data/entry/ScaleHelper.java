/*
 * Stateless singleton that rounds chart values up to coarse steps, both money magnitudes and
 * minute counts.
 */
package ch.radix.safergambling.data.entry;

public final class ScaleHelper {
  public static final ScaleHelper INSTANCE = new ScaleHelper();

  private ScaleHelper() {

  }

  /**
   * Rounds the magnitude up to a multiple of its leading power of ten, then restores the sign. So
   * 42 gives 50, 99 gives 100, 1234 gives 2000 and -42 gives -50, while magnitudes of ten million
   * or more pass unchanged.
   */
  public final int roundMoneyValue(int value){
    boolean isNegativ = value < 0;
    int compositeValue = Math.abs(value);

    if(compositeValue < 100) {
      compositeValue+=9;
      compositeValue = (compositeValue/10)*10;
    } else if(compositeValue < 1000) {
      compositeValue+=99;
      compositeValue = (compositeValue/100)*100;
    } else if(compositeValue < 10000) {
      compositeValue+=999;
      compositeValue = (compositeValue/1000)*1000;
    } else if(compositeValue < 100000) {
      compositeValue+=9999;
      compositeValue = (compositeValue/10000)*10000;
    } else if(compositeValue < 1000000) {
      compositeValue+=99999;
      compositeValue = (compositeValue/100000)*100000;
    } else if(compositeValue < 10000000) {
      compositeValue+=999999;
      compositeValue = (compositeValue/1000000)*1000000;
    }

    if(isNegativ){
      return -compositeValue;
    } else {
      return compositeValue;
    }
  }

  /**
   * One hour is added before rounding up to a multiple of four hours, so 130 minutes gives 240 and
   * exactly 240 gives 480.
   */
  public final int roundUpToFourHourBlock(int timeInMinutes){
    int count = (timeInMinutes / 60) + 1;
    while(count%4 != 0){
      count++;
    }
    return count*60;
  }

}
