#!/usr/bin/env python3
"""Local stand-in for the results web service (.../jeuxtirage/Service.php), NOT the real one.

The app's results and jackpot hosts cannot be reached from here, so this small HTTP server answers
the two calls the app makes, from the data file beside it (service.json):
  ?method=getresults&jeu=<game>[&datederniertirage=YYYY-MM-DD][&dev=gbp|chf]
      the game's draws dated after datederniertirage, newest first
  ?method=getjackpot&dev=eur|gbp|chf
      the next jackpot of each game played in that currency
Amounts are stored in euros and converted with the file's rates; only EuroMillions is played in
another currency, and its joker is the My Million code in euros and the raffle code in pounds.
Start it with: python3 stubs/service/service.py [port]   (default 8080), then point the app at it
with -Dloterie.results.url=http://localhost:PORT/jeuxtirage/Service.php (and loterie.jackpot.url).
"""
import json
import os
import sys
from decimal import Decimal, ROUND_DOWN
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "service.json")) as f:
    DATA = json.load(f)


def convert(amount, dev):
    value = Decimal(amount) * Decimal(DATA["rates"][dev])
    return str(value.quantize(Decimal("0.01"), rounding=ROUND_DOWN))


def results(jeu, after, dev):
    draws = []
    for draw in DATA["draws"].get(jeu, []):
        if after and draw["date"] <= after:
            continue
        joker = draw["joker"]
        draws.append({
            "date": draw["date"],
            "joker": joker.get(dev, joker["eur"]) if isinstance(joker, dict) else joker,
            "numeros": [{"numero": n, "type": int(t)} for t, ns in draw["numeros"].items() for n in ns],
            "rapports": [{"rang": rank, "montant": convert(montant, dev), "gagnant": gagnant}
                         for rank, (gagnant, montant) in enumerate(draw["rapports"], 1)],
        })
    return sorted(draws, key=lambda d: d["date"], reverse=True)


def jackpots(dev):
    return [{"idjeu": j["idjeu"], "date": j["date"], "montant": convert(j["montant"], dev)}
            for j in DATA["jackpots"] if dev == "eur" or j["idjeu"] == 2]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        dev = query.get("dev", "eur")
        if url.path != "/jeuxtirage/Service.php" or dev not in DATA["rates"]:
            self.send_error(404)
            return
        if query.get("method") == "getresults" and query.get("jeu") in DATA["draws"]:
            body = results(query["jeu"], query.get("datederniertirage"), dev)
        elif query.get("method") == "getjackpot":
            body = jackpots(dev)
        else:
            self.send_error(400)
            return
        data = json.dumps(body).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        # One line per request on standard output, which tests and users can read.
        print(self.path, flush=True)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print("listening on", server.server_address[1], flush=True)
    server.serve_forever()
