package com.example.andriykomarov.groupweatherandroidapp;

/**
 * Holder of display-ready strings for the current conditions and a five-day forecast. updateUi
 * reads every field directly.
 */
public class TodayWeather {

    //current location exact
    public String location;
    //current temperature
    public String temp;
    //condition
    public String condition;
    //days of the week given current day

    //day
    public String dayOne;
    public String dayTwo;
    public String dayThree;
    public String dayFour;
    public String dayFive;


    //icon id corresponding to weather API forecast
    // to correspond to local assets

    //icon
    public  String dayOneIcon;
    /**
     * Each icon value is a drawable resource name that updateUi resolves through getIdentifier.
     */
    public  String dayTwoIcon;
    public  String dayThreeIcon;
    public  String dayFourIcon;
    public  String dayFiveIcon;

    //temperature high and low for the following days

    //hight
    public String dayOneHigh;
    public String dayTwoHigh;
    public String dayThreeHigh;
    public String dayFourHigh;
    public String dayFiveHigh;


    //low
    public  String dayOneLow;
    public  String dayTwoLow;
    public  String dayThreeLow;
    public  String dayFourLow;
    public  String dayFiveLow;


    //today's high and low
    public String todayHigh;
    public String todayLow;


    /**
     * Parameter order is location, condition, temp, then the day names, icons, highs, lows and
     * today's high and low. This differs from the field order, so callers must follow this
     * signature.
     */
    public TodayWeather(String location, String condition, String temp,
                        String dayOne, String dayTwo,
                        String dayThree, String dayFour, String dayFive,
                        String dayOneIcon, String dayTwoIcon,
                        String dayThreeIcon, String dayFourIcon, String dayFiveIcon,
                        String dayOneHigh, String dayTwoHigh,
                        String dayThreeHigh, String dayFourHigh,
                        String dayFiveHigh, String dayOneLow,
                        String dayTwoLow, String dayThreeLow,
                        String dayFourLow, String dayFiveLow,
                        String todayHigh,String todayLow,
                        boolean error){

        this.location = location;
        this.condition = condition;
        this.temp = temp;

        this.dayOne = dayOne;
        this.dayTwo = dayTwo;
        this.dayThree =dayThree;
        this.dayFour = dayFour;
        this.dayFive = dayFive;

        this.dayOneIcon = dayOneIcon;
        this.dayTwoIcon = dayTwoIcon;
        this.dayThreeIcon =dayThreeIcon;
        this.dayFourIcon = dayFourIcon;
        this.dayFiveIcon= dayFiveIcon;

        this.dayOneHigh = dayOneHigh;
        this.dayTwoHigh= dayTwoHigh;
        this.dayThreeHigh = dayThreeHigh;
        this.dayFourHigh= dayFourHigh;
        this.dayFiveHigh = dayFiveHigh;


        this.dayOneLow = dayOneLow;
        this.dayTwoLow = dayTwoLow;
        this.dayThreeLow = dayThreeLow;
        this.dayFourLow = dayFourLow;
        this.dayFiveLow = dayFiveLow;


        this.todayHigh= todayHigh;
        this.todayLow = todayLow;


    }

}
