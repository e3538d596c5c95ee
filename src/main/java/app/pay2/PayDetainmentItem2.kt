/*
 * Adds detainment state to a pay gear item: onPayDetainment sets both flags and the time;
 * removePayDetainment clears only showPayDetainment.
 */
package app.pay2

class PayDetainmentItem2 : PayGearItem(){
    var showPayDetainmentCountDown = false
    var showPayDetainment = false
    var payDetainmentTime = 0L


    fun onPayDetainment(time : Long){
        showPayDetainment = true
        showPayDetainmentCountDown = true
        payDetainmentTime = time
    }


    fun removePayDetainment(){
        showPayDetainment = false
    }
}
